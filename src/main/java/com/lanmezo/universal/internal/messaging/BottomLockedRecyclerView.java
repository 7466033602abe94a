package com.lanmezo.universal.internal.messaging;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a linear list pinned to its last item when the view is resized.
 */
public class BottomLockedRecyclerView extends RecyclerView {

    public BottomLockedRecyclerView(Context context) {
        super(context);
    }

    public BottomLockedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomLockedRecyclerView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw,
            int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Assume that the height got bigger
        boolean heightIncreased = true;

        // The first sizing after inflation has an old size of 0x0 and is not a real resize.
        if (oldw <= 0 && oldh <= 0) {
            // This is the very first assignment (from the inflation), just ignore this event
            return;
        }

        final Adapter<?> adapter = getAdapter();
        final LayoutManager lm = getLayoutManager();

        // Only needed when using linear layout manager
        if (adapter == null || !(lm instanceof LinearLayoutManager)) {
            // If there is no adapter or the layout manager is not linear then do nothing
            return;
        }

        final int itemCount = adapter.getItemCount();

        // If there is no items we dont need scrolling
        // If the heights are identical there is no need to scroll
        if (itemCount <= 0 || h == oldh) {
            return;
        }

        if (h < oldh) {
            // This change made the view smaller
            heightIncreased = false;
        }

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;

        // NO_POSITION (-1) when nothing is laid out, so a growing view then leaves the scroll
        // alone.
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        // A taller view only re-pins if the last item was already visible; e.g. 20 items with
        // position 19 visible scrolls to 19.
        if (!heightIncreased || lastItem == itemCount - 1) {
            // Keep the list pinned to the bottom when the view shrinks or the last item is visible
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
