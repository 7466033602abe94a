/*
 * Adds swipe-to-dismiss to a RecyclerView of overlay messages. Dragging is switched off, and only
 * MessageViewHolder rows can be swiped left or right. During a swipe the row fades out, and a
 * finished swipe hands the row to the adapter for dismissal. The adapter's unread timeout is
 * cleared when a swipe starts and reset when the gesture returns to idle.
 */
package com.lanmezo.universal.internal.messaging;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MessagesOverlayTouchHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * The constructor is private, so this factory is the only way to attach the callback; each
     * call builds a new ItemTouchHelper around a new callback.
     */
    public static void attachToRecyclerView(RecyclerView recyclerView, MessagesOverlayAdapter adapter) {
        new ItemTouchHelper(new MessagesOverlayTouchHelper(adapter)).attachToRecyclerView(recyclerView);
    }

    @NonNull

    private final MessagesOverlayAdapter adapter;


    private MessagesOverlayTouchHelper(@NonNull MessagesOverlayAdapter adapter) {
        // Zero drag directions and LEFT|RIGHT swipe directions.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means rows are never reordered, which matches the zero drag flags.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // getSwipeDirs already blocks swipes on other holder types; this check also keeps the cast
        // below from failing.
        if (!(viewHolder instanceof MessagesOverlayAdapter.MessageViewHolder)) return;

        adapter.onMessageDismissed((MessagesOverlayAdapter.MessageViewHolder) viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // Swipe start clears the adapter's unread timeout, and the return to idle resets it,
        // whether or not the swipe was completed.
        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_SWIPE:
                adapter.clearUnreadTimeout();
                
                break;

            case ItemTouchHelper.ACTION_STATE_IDLE:
                adapter.resetUnreadTimeout();

                break;
        }
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Any other holder type gets 0, so it cannot be swiped at all.
        return viewHolder instanceof MessagesOverlayAdapter.MessageViewHolder ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final View view = viewHolder.itemView;

            // Alpha falls linearly with distance in either direction; for example, width 1000 and
            // dX -250 give 1 - 0.25 = 0.75.
            viewHolder.itemView.setAlpha(1 - (Math.abs(dX) / view.getWidth()));
        }

        // Super still applies the translation, so the row both moves and fades.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
