// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view), which no registry here
// serves: only the members this app calls. Lays out the adapter's items from the top position
// as a stack (that one in front, each one behind smaller and shifted towards stackFrom); an
// automatic swipe moves the front card out, moves the top position past it and reports it to
// the listener.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private List<Direction> directions = new ArrayList<>();
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private boolean swiping;
    private int topPosition = 0;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(visibleCount, state.getItemCount() - topPosition);
        float density = context.getResources().getDisplayMetrics().density;
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        // Back to front, so that the first item is drawn on top.
        for (int i = count - 1; i >= 0; i--) {
            View card = recycler.getViewForPosition(topPosition + i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, left, top, right, bottom);
            float scale = (float) Math.pow(scaleInterval, i);
            float shift = i * translationInterval * density;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(stackFrom == StackFrom.Right ? shift : stackFrom == StackFrom.Left ? -shift : 0f);
            card.setTranslationY(stackFrom == StackFrom.Bottom ? shift : stackFrom == StackFrom.Top ? -shift : 0f);
        }
        recycler.clear();
    }

    void swipeFront(RecyclerView view) {
        if (swipeableMethod == SwipeableMethod.None || swipeableMethod == SwipeableMethod.Manual) return;
        // As a card stack does, a swipe is refused while one runs and when no card is left (the
        // front view may still be laid out after its item was removed).
        if (swiping || topPosition >= getItemCount()) return;
        View front = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        Direction direction = swipeAnimationSetting.direction;
        if (front == null) return;
        swiping = true;
        float dx = direction == Direction.Left ? -view.getWidth() : direction == Direction.Right ? view.getWidth() : 0;
        float dy = direction == Direction.Top ? -view.getHeight() : direction == Direction.Bottom ? view.getHeight() : 0;
        front.animate().translationXBy(dx).translationYBy(dy)
                .setDuration(swipeAnimationSetting.duration)
                .setInterpolator(swipeAnimationSetting.interpolator)
                .withEndAction(() -> {
                    swiping = false;
                    // a stack taken off the screen reports no swipe (its scroll stops)
                    if (!view.isAttachedToWindow()) return;
                    int position = topPosition++;
                    listener.onCardDisappeared(front, position);
                    listener.onCardSwiped(direction);
                })
                .start();
    }

    // As the library's adapter data observer does: a changed data set, or a removal from the
    // first item on, brings the top position back to the first item.
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        topPosition = 0;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        if (positionStart == 0) topPosition = 0;
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
        requestLayout();
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }
}
