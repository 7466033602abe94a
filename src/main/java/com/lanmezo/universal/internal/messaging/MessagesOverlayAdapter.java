/*
 * Keeps the unread incoming messages shown over the call and marks them read as they leave.
 * refresh() rebuilds the list from a whole history and onMessageAdded() appends one message. Both
 * restart a single main-thread timer, and when it fires onMessagesRead() marks every row read and
 * empties the list. A swipe removes one row through onMessageDismissed(). Row clicks go to
 * listeners that may be set or replaced at any time.
 */
package com.lanmezo.universal.internal.messaging;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmezo.universal.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread incoming messages shown over the call. They are marked read and leave the overlay
 * when swiped away, when read in the messages dialog, or when the unread timeout runs out.
 */
public class MessagesOverlayAdapter extends RecyclerView.Adapter<MessagesOverlayAdapter.MessageViewHolder> {

    /**
     * The overlay empties after ten seconds with no new message. For example, a message added at 0
     * s and another at 6 s both leave at 16 s.
     */
    static final long UNREAD_TIMEOUT_MS = 10_000L;

    @Nullable
    private final Session session;
    private final List<Message.Incoming> messages = new ArrayList<>();
    /**
     * The handler is bound to the main looper, so the timeout runs on the UI thread, like the
     * adapter's notify calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks in clearUnreadTimeout cancels exactly
     * what resetUnreadTimeout posted.
     */
    private final Runnable unreadTimeout = this::onMessagesRead;

    private OnQuickActionListener onQuickActionListener;
    private OnMessageClickListener onMessageClickListener;
    private OnMessageLongClickListener onMessageLongClickListener;

    public MessagesOverlayAdapter(@Nullable Session session) {
        this.session = session;
    }

    public void setOnQuickActionListener(@Nullable OnQuickActionListener listener) {
        onQuickActionListener = listener;
    }

    public void setOnMessageClickListener(@Nullable OnMessageClickListener listener) {
        onMessageClickListener = listener;
    }

    public void setOnMessageLongClickListener(@Nullable OnMessageLongClickListener listener) {
        onMessageLongClickListener = listener;
    }

    /**
     * Shows the unread incoming messages of this history.
     */
    public void refresh(@NonNull List<Message> history) {
        // Read messages and outgoing ones are dropped, and the rest keep the history's order.
        messages.clear();
        for (Message message : history) {
            if (message instanceof Message.Incoming && !((Message.Incoming) message).isRead()) {
                messages.add((Message.Incoming) message);
            }
        }
        notifyDataSetChanged();
        resetUnreadTimeout();
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    public void onMessageAdded(@NonNull Message.Incoming message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
        resetUnreadTimeout();
    }

    public void onMessageDismissed(@NonNull MessageViewHolder holder) {
        final int position = holder.getAdapterPosition();
        // The holder may have no adapter position, for example while its row is already being
        // removed. In that case nothing is removed.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Dismissing one row marks only that message read and leaves the timer running for the
        // rows that remain.
        messages.remove(position).read(true);
        notifyItemRemoved(position);
    }

    /**
     * Marks every shown message read and empties the overlay.
     */
    public void onMessagesRead() {
        clearUnreadTimeout();
        for (Message.Incoming message : messages) {
            message.read(true);
        }
        messages.clear();
        notifyDataSetChanged();
    }

    public void clearUnreadTimeout() {
        handler.removeCallbacks(unreadTimeout);
    }

    public void resetUnreadTimeout() {
        clearUnreadTimeout();
        // With no rows nothing is posted, so an empty overlay has no pending timeout.
        if (!messages.isEmpty()) {
            handler.postDelayed(unreadTimeout, UNREAD_TIMEOUT_MS);
        }
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows reuse the row layout of the messages dialog.
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(MessagesAdapter.MessageViewHolder.LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        final Message.Incoming message = messages.get(position);
        holder.onBind(message, null, null);
        // The listener field is read at click time, so a listener set after binding still gets the
        // click.
        holder.itemView.setOnClickListener(v -> {
            if (onMessageClickListener != null) onMessageClickListener.onMessageClick(message, holder);
        });
        // Without a listener the long click returns false and is not consumed.
        holder.itemView.setOnLongClickListener(v -> onMessageLongClickListener != null && onMessageLongClickListener.onMessageLongClick(message, holder));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends MessagesAdapter.MessageViewHolder {
        MessageViewHolder(View view) {
            super(view);
        }
    }

    public interface OnQuickActionListener {
        void onQuickActionPositive();

        void onQuickActionNegative();

        void onQuickActionReply();
    }

    public interface OnMessageClickListener {
        void onMessageClick(@NonNull Message.Incoming message, @NonNull MessageViewHolder holder);
    }

    public interface OnMessageLongClickListener {
        boolean onMessageLongClick(@NonNull Message.Incoming message, @NonNull MessageViewHolder holder);
    }
}
