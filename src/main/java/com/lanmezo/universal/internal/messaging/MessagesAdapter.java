package com.lanmezo.universal.internal.messaging;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmezo.universal.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Backs a RecyclerView with a growing list of Messages that all share one item layout. addMessage
 * and addMessages append and report the inserted positions; none of the shown code removes
 * entries. Binding gives each holder its message and the adapter's current click listeners. The
 * holder attaches its own View listeners to the text view only for listeners that are present, and
 * onViewRecycled removes them again. Incoming and outgoing messages differ in text alignment,
 * background and whether a name is shown.
 */
public class MessagesAdapter
        extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {

    @NonNull
    private final List<Message> messages = new ArrayList<>();

    /**
     * Passed to holders at bind time, so changing a listener affects rows bound afterwards, not
     * rows already on screen.
     */
    private OnMessageClickListener onMessageClickListener;
    private OnMessageLongClickListener onMessageLongClickListener;

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.onBind(messages.get(position), onMessageClickListener, onMessageLongClickListener);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        // The view type is the layout resource id itself, so it is inflated directly; attachToRoot
        // is false because RecyclerView attaches the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (layout == MessageViewHolder.LAYOUT) {
            return new MessageViewHolder(view);
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull final MessageViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the holder's listeners and message so a recycled view holds neither.
        holder.onUnbind();
    }

    private Message getItem(int index) {
        return messages.get(index);
    }

    void addMessage(@NonNull Message message) {
        messages.add(message);
        // Example: a list of 3 becomes 4 and position 3 is reported as inserted.
        notifyItemInserted(messages.size() - 1);
    }

    void addMessages(@NonNull List<Message> newMessages) {
        if (newMessages.isEmpty()) {
            return;
        }
        // Remember where the new range starts, then add the messages
        final int offset = messages.size();
        messages.addAll(newMessages);
        notifyItemRangeInserted(offset, newMessages.size());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int index) {
        // Every non-null message maps to the single layout.
        if (getItem(index) != null)
            return MessageViewHolder.LAYOUT;
        return -1;
    }

    void setOnMessageClickListener(@Nullable OnMessageClickListener listener) {
        onMessageClickListener = listener;
    }

    void setOnMessageLongClickListener(@Nullable OnMessageLongClickListener listener) {
        onMessageLongClickListener = listener;
    }

    public interface OnMessageClickListener {

        void onMessageClick(@NonNull Message message,
                @NonNull MessageViewHolder viewHolder);
    }

    public interface OnMessageLongClickListener {

        boolean onMessageLongClick(@NonNull Message message,
                @NonNull MessageViewHolder viewHolder);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Layout used for message items.
         *
         * @see MessagesAdapter#getItemViewType(int)
         */
        static final int LAYOUT = R.layout.universal_item_message;

        protected final LinearLayout root;
        protected final TextView displayName;
        protected final TextView text;
        protected final TextView time;
        private final int defaultTextColor;

        /**
         * Null between onUnbind and the next bind; both click handlers check it.
         */
        @Nullable
        protected Message message;

        private OnMessageClickListener onMessageClickListener;
        private OnMessageLongClickListener onMessageLongClickListener;

        private final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Also skipped while the holder has no adapter position, for example during a
                // pending update.
                if (message == null || onMessageClickListener == null ||
                        getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Ignore the click while some text is selected.
                if (text.getSelectionStart() != -1 || text.getSelectionEnd() != -1) {
                    return;
                }

                onMessageClickListener.onMessageClick(message, MessageViewHolder.this);
            }
        };

        private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(@NonNull View v) {
                // Returning false leaves the long press unconsumed, so the view's default handling
                // still runs.
                if (message == null || onMessageLongClickListener == null ||
                        getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Ignore the long click while some text is selected.
                if (text.getSelectionStart() != -1 || text.getSelectionEnd() != -1) {
                    return false;
                }

                return onMessageLongClickListener.onMessageLongClick(message, MessageViewHolder.this);
            }
        };

        MessageViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.message_box);
            displayName = view.findViewById(R.id.universal_name);
            text = view.findViewById(R.id.universal_textview);
            time = view.findViewById(R.id.universal_time);
            defaultTextColor = this.text.getCurrentTextColor();
        }

        /**
         * Formats epoch milliseconds as 24-hour "HH:mm" in the time zone set last, the device
         * default; with a UTC device zone, 3600000 gives "01:00".
         */
        private String formatDate(long dateAsUTC) {
            final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateAsUTC);
            format.setTimeZone(TimeZone.getDefault());
            return format.format(cal.getTime());
        }

        protected void onBind(
                @NonNull Message message,
                @Nullable OnMessageClickListener onMessageClickListener,
                @Nullable OnMessageLongClickListener onMessageLongClickListener
        ) {
            this.message = message;
            this.text.setText(message.content());

            // Listeners are attached only when present; onUnbind removes them when the holder is
            // recycled.
            if (onMessageClickListener != null) {
                this.text.setOnClickListener(onClickListener);
                this.onMessageClickListener = onMessageClickListener;
            }

            if (onMessageLongClickListener != null) {
                this.text.setOnLongClickListener(onLongClickListener);
                this.onMessageLongClickListener = onMessageLongClickListener;
            }

            this.time.setText(formatDate(message.timestamp));
            // Reset on each bind because holders are reused across rows.
            this.text.setTextColor(Color.parseColor("#171717"));

            String roleName = "";

            // Capitalises the first letter, e.g. "guest" becomes "Guest"; a null or empty role
            // leaves an empty name.
            if (message.role != null && message.role.length() > 0) {
                roleName = message.role.substring(0, 1).toUpperCase() + message.role.substring(1);
            }

            // Exactly one branch applies, since Message's only subclasses are Incoming and
            // Outgoing.
            if (message instanceof Message.Incoming) {
                // Guests and hosts show as "uid (Guest)"; any other role, including empty, shows
                // the uid. A null role shows nothing, the literal "null" shows "Null".
                if ("guest".equals(message.role) || "host".equals(message.role)) {
                    // Example: uid "u1" with role "host" shows "u1 (Host)".
                    displayName.setText(message.uid + " (" + roleName + ")");

                } else if (message.role != null && !message.role.equals("null")) {
                    displayName.setText(message.uid);

                } else {
                    displayName.setText(roleName);
                }

                // Incoming rows are aligned to the start and get the grey background.
                text.setGravity(Gravity.START);
                root.setBackgroundColor(Color.parseColor("#d9d9d9"));
            } else if (message instanceof Message.Outgoing) {
                // Outgoing rows show no name, are aligned to the end and get their own background,
                // replacing whatever a previous bind left.
                displayName.setText(null);
                text.setGravity(Gravity.END);
                root.setBackgroundColor(Color.parseColor("#e5f2ff"));
            }
        }

        /**
         * Removes only what bind attached plus the text and message; name, time, colours and
         * gravity are overwritten on the next bind.
         */
        void onUnbind() {
            if (onMessageClickListener != null) {
                this.text.setOnClickListener(null);
                this.onMessageClickListener = null;
            }
            if (onMessageLongClickListener != null) {
                this.text.setOnLongClickListener(null);
                this.onMessageLongClickListener = null;
            }
            this.text.setText(null);
            this.message = null;
        }
    }
}
