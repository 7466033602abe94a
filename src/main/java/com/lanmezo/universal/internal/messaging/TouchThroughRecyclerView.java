package com.lanmezo.universal.internal.messaging;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list over the call views: only touches on one of its rows belong to it, the rest go through to
 * the views below.
 */
public class TouchThroughRecyclerView extends RecyclerView {

    private final Rect rect = new Rect();
    private final int[] location = new int[2];

    public TouchThroughRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TouchThroughRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the event (in screen coordinates) falls on a visible row.
     */
    public boolean isHit(@NonNull MotionEvent event) {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isHit(e) && super.onTouchEvent(e);
    }
}
