package com.lanmezo.universal.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Touch helpers of the call screen.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Whether a shown view covers the screen point (x, y); rect and location are reused buffers.
     */
    public static boolean isHit(@NonNull View view, float x, float y, @NonNull Rect rect, @NonNull int[] location) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) return false;
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) x, (int) y);
    }
}
