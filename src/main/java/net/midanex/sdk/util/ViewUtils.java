package net.midanex.sdk.util;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sizing of the video views: where a frame goes in its view, and how big the view measures.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** A short name of a view for the logs: its class and identity. */
    @NonNull
    public static String whoami(@NonNull View view) {
        return view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }

    /**
     * Sets dst to the area a width x height frame takes in a viewport: FIT and CENTER_INSIDE keep
     * the whole frame (CENTER_INSIDE never enlarges it), FILL covers the viewport; centred.
     */
    public static void applyScalingTo(@NonNull ScaleType scaleType, @NonNull RectF dst, float width, float height, float viewportWidth, float viewportHeight) {
        if (width <= 0 || height <= 0) {
            dst.set(0, 0, viewportWidth, viewportHeight);
            return;
        }
        float fit = Math.min(viewportWidth / width, viewportHeight / height);
        float scale;
        switch (scaleType) {
            case FILL:
                scale = Math.max(viewportWidth / width, viewportHeight / height);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, fit);
                break;
            default:
                scale = fit;
        }
        float w = width * scale;
        float h = height * scale;
        float left = (viewportWidth - w) / 2f;
        float top = (viewportHeight - h) / 2f;
        dst.set(left, top, left + w, top + h);
    }

    /** The view's size from its measure specs alone. */
    public static void measureWithSpecs(@NonNull Dimension out, int widthMeasureSpec, int heightMeasureSpec) {
        out.width = View.getDefaultSize(0, widthMeasureSpec);
        out.height = View.getDefaultSize(0, heightMeasureSpec);
    }

    /**
     * The largest size within the specs that keeps the preview's aspect ratio (the specs alone
     * without a preview size).
     */
    public static void measureWithPreviewSize(@NonNull Dimension out, @Nullable Point previewSize, int widthMeasureSpec, int heightMeasureSpec) {
        measureWithSpecs(out, widthMeasureSpec, heightMeasureSpec);
        if (previewSize == null || previewSize.x <= 0 || previewSize.y <= 0 || out.width <= 0 || out.height <= 0) {
            return;
        }
        if ((long) out.width * previewSize.y > (long) out.height * previewSize.x) {
            out.width = (int) ((long) out.height * previewSize.x / previewSize.y);
        } else {
            out.height = (int) ((long) out.width * previewSize.y / previewSize.x);
        }
    }
}
