// Stand-in for the carousel layout manager (com.azoft.carousellayoutmanager), which no registry
// here serves: only the members this app calls. Lays the items out in one row (or column) around
// the center item, nearer items drawn on top, each passed through the PostLayoutListener; with
// circleLayout the row wraps around. One item's width (height) of scrolling moves one item.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    /** Share of an item's size between the centers of two neighbours. */
    private static final float SPACING = 0.7f;

    /** Gives each laid out item its scale and shift from its distance to the center. */
    public abstract static class PostLayoutListener {
        public abstract ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final int orientation;
    private final boolean circleLayout;
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = 2;
    private int itemSize;
    private int scrollOffset;
    private int itemCount;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public int getMaxVisibleItems() {
        return maxVisibleItems;
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    /** The adapter position of the item nearest the center. */
    public int getCenterItemPosition() {
        if (itemCount == 0 || itemSize == 0) return 0;
        return wrap(Math.round((float) scrollOffset / itemSize));
    }

    /** Pixels to scroll to bring the nearest item exactly to the center. */
    int getOffsetToCenter() {
        if (itemSize == 0) return 0;
        return Math.round((float) scrollOffset / itemSize) * itemSize - scrollOffset;
    }

    private int wrap(int position) {
        return circleLayout ? ((position % itemCount) + itemCount) % itemCount
                : Math.max(0, Math.min(itemCount - 1, position));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollOffset = position * itemSize;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int delta = position * itemSize - scrollOffset;
        if (orientation == HORIZONTAL) recyclerView.smoothScrollBy(delta, 0);
        else recyclerView.smoothScrollBy(0, delta);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemSize == 0) return 0;
        int target = scrollOffset + delta;
        if (!circleLayout) target = Math.max(0, Math.min((state.getItemCount() - 1) * itemSize, target));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        onLayoutChildren(recycler, state);
        return consumed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        detachAndScrapAttachedViews(recycler);
        if (itemSize == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first); // measured attached, as an item view (a ComposeView) needs its window
            measureChildWithMargins(first, 0, 0);
            itemSize = orientation == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
            if (itemSize == 0) return;
        }
        float center = (float) scrollOffset / itemSize;
        int nearest = Math.round(center);
        // Each adapter position at most once, farthest first so that the center is drawn on top.
        int before = Math.min(maxVisibleItems, (itemCount - 1) / 2);
        int after = Math.min(maxVisibleItems, itemCount / 2);
        for (int distance = Math.max(before, after); distance >= 0; distance--) {
            if (distance <= before) addItem(recycler, nearest - distance, center);
            if (distance > 0 && distance <= after) addItem(recycler, nearest + distance, center);
        }
        recycler.clear();
    }

    private void addItem(RecyclerView.Recycler recycler, int position, float center) {
        if (!circleLayout && (position < 0 || position >= itemCount)) return;
        View child = recycler.getViewForPosition(wrap(position));
        addView(child);
        measureChildWithMargins(child, 0, 0);
        int width = getDecoratedMeasuredWidth(child), height = getDecoratedMeasuredHeight(child);
        float diff = position - center;
        int shift = Math.round(diff * itemSize * SPACING);
        int left = (getWidth() - width) / 2 + (orientation == HORIZONTAL ? shift : 0);
        int top = (getHeight() - height) / 2 + (orientation == VERTICAL ? shift : 0);
        layoutDecoratedWithMargins(child, left, top, left + width, top + height);
        ItemTransformation t = postLayoutListener == null ? null
                : postLayoutListener.transformChild(child, diff, orientation);
        child.setScaleX(t == null ? 1f : t.scaleX);
        child.setScaleY(t == null ? 1f : t.scaleY);
        if (t != null && t.translationX != 0f) child.setTranslationX(t.translationX);
        if (t != null && t.translationY != 0f) child.setTranslationY(t.translationY);
    }
}
