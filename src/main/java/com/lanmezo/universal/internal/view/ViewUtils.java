/*
 * Static helpers for the view layer. They cover linear remapping between ranges, conversion
 * between 0–1 fractions and pixel positions in a rectangle, and encoding fractions as integers
 * scaled by MAX_INT or MAX_IN_BOUNDS. Small view tweaks round it out: one-shot padding transfer,
 * thumbnail outline and elevation, and window add or remove that swallows errors. No state is
 * shared beyond the constants, so calls can come in any order.
 */
package com.lanmezo.universal.internal.view;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;

@Keep
public class ViewUtils {

    public static final int MINIMUM_TIME_INTERVAL_FOR_POINTER = 30;
    public static final float MAX_INT = Integer.parseInt("FFFF", 16);
    /**
     * MAX_IN_BOUNDS sits one below MAX_INT, so the bounded encoding keeps MAX_INT free as the -1
     * sentinel.
     */
    public static final float MAX_IN_BOUNDS = Integer.parseInt("FFFE", 16);

    public static float remap(float input, float fromMin, float fromMax, float toMin, float toMax) {
        // Linear interpolation with no clamping: remap(5, 0, 10, 100, 200) gives 100 + 5 * 100 /
        // 10 = 150, and inputs outside the source range extrapolate.
        return (toMin + (((input - fromMin) * (toMax - toMin)) / (fromMax - fromMin)));
    }

    public static void remapRemoteCoordinates(float[] out, float x, float y, RectF rectF) {
        if (out == null || out.length < 2)
            throw new IllegalArgumentException("coordinates must be an array of two floats");
        // x and y are fractions of the rectangle, so x = 0.5 with left 100 and width 200 gives
        // 200; no clamping is applied.
        out[0] = rectF.left + x * rectF.width();
        out[1] = rectF.top + y * rectF.height();
    }

    public static int remap(int input, int fromMin, int fromMax, int toMin, int toMax) {
        // The product is formed in int, the division in float, and the cast truncates toward zero:
        // remap(1, 0, 3, 0, 10) gives 3.33, returned as 3.
        return (int) (toMin + ((float) ((input - fromMin) * (toMax - toMin)) / (fromMax - fromMin)));
    }

    public static void remapRemoteCoordinates(float[] out, float x, float y, int width, int height) {
        if (out == null || out.length < 2)
            throw new IllegalArgumentException("coordinates must be an array of two floats");
        out[0] = x * width;
        out[1] = y * height;
    }

    public static void addPaddingTakenByFitSystemWindows(final View from, final View to) {
        from.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the padding add happen once, on the first
                // layout pass; otherwise every later layout would add it again.
                from.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int l = to.getPaddingLeft() + from.getPaddingLeft();
                int t = to.getPaddingTop() + from.getPaddingTop();
                int r = to.getPaddingRight() + from.getPaddingRight();
                int b = to.getPaddingBottom() + from.getPaddingBottom();
                to.setPadding(l, t, r, b);
            }
        });
    }

    public static void addViewSilently(@NonNull WindowManager windowManager, @NonNull View view, WindowManager.LayoutParams layoutParams) {
        try {
            // Any exception is dropped, so the caller gets no sign that the view was not added.
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            // ignored
        }
    }

    static void applyThumbnailEffects(@NonNull View view, boolean on) {
        if (view.getResources().getBoolean(R.bool.universal_thumbnail_outline)) {
            // The provider is replaced only when it is not already a RoundRectOutlineProvider;
            // switching off keeps the provider and only stops clipping.
            if (on && !(view.getOutlineProvider() instanceof RoundRectOutlineProvider))
                view.setOutlineProvider(new RoundRectOutlineProvider());
            view.setClipToOutline(on);
        }
        if (view.getResources().getBoolean(R.bool.universal_thumbnail_elevation))
            view.setElevation(on ? view.getResources().getDimensionPixelSize(R.dimen.universal_thumbnail_elevation) : 0);
    }

    public static int floatPercentToIntPercent(float floatPercent) {
        // 0.5 gives half of MAX_INT, truncated; values outside 0–1 are scaled without clamping.
        return (int) (MAX_INT * floatPercent);
    }

    public static int floatPercentToIntPercentBounded(float floatPercent, boolean map) {
        // -1 is encoded as MAX_INT; with map set the fraction is flipped first, so 0.25 encodes as
        // 0.75 of MAX_IN_BOUNDS.
        return (int) (floatPercent == -1 ? MAX_INT : (MAX_IN_BOUNDS * (map ? 1 - floatPercent : floatPercent)));
    }

    public static float intPercentBoundedToFloatPixel(int intPercentBounded, int pixel, boolean map) {
        float pc = intPercentBounded / MAX_IN_BOUNDS;
        // Any value above MAX_IN_BOUNDS, such as the MAX_INT sentinel, gives -1; otherwise the
        // fraction is flipped back when map is set and multiplied by pixel.
        return pc > 1 ? -1 : ((map ? 1 - pc : pc) * pixel);
    }

    public static float intPercentToFloatPercent(int intPercent) {
        return intPercent / MAX_INT;
    }

    public static void remapLocalCoordinates(float[] out, float x, float y, RectF rectF) {
        if (out == null || out.length < 2)
            throw new IllegalArgumentException("coordinates must be an array of two floats");
        float width = rectF.width(), height = rectF.height();
        // A zero-sized rectangle yields -1 for both coordinates instead of dividing by zero.
        if (width == 0f || height == 0f) {
            out[0] = -1f;
            out[1] = -1f;
        } else {
            // Results are clamped to 0–1, so x = 50 with left 100 gives 0.
            out[0] = Math.max(0f, Math.min(1f, (x - rectF.left) / width));
            out[1] = Math.max(0f, Math.min(1f, (y - rectF.top) / height));
        }
    }

    public static void removeViewSilently(@NonNull WindowManager windowManager, @Nullable View view, boolean immediate) {
        try {
            if (immediate)
                windowManager.removeViewImmediate(view);
            else
                windowManager.removeView(view);
        } catch (Exception e) {
            // ignored
        }
    }
}
