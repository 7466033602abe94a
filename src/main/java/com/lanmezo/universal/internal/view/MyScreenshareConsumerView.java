/*
 * Stands in as the call's screen-share consumer view: it draws nothing of its own and reports to
 * one listener the rectangle where annotations go, which is always its whole size from (0, 0). The
 * rectangle is sent at two points: when a listener is set on a view that already has a size, and
 * on each size change after that. A listener set before the first layout still gets its first
 * zone, from onSizeChanged. Both constructors inject before anything else runs, except in a layout
 * preview, where the injected field stays null.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.capabilities.CapabilitiesRepository;

import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;

import net.midanex.sdk.ScreenshareConsumer;

/**
 * The view of the screen share the other side sends. A plain placeholder: nothing is drawn; it
 * tells its listener the zone the annotations cover (the whole view).
 */
public class MyScreenshareConsumerView extends FrameLayout implements ScreenshareConsumer {

    /**
     * The zone is in the view's own pixel coordinates; for example a 1080x720 view reports
     * RectF(0, 0, 1080, 720).
     */
    public interface DrawingZoneListener {
        void onDrawingZoneChanged(@NonNull RectF drawingZone);
    }

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    @Nullable
    private DrawingZoneListener drawingZoneListener;
    private boolean filterBitmap;

    public MyScreenshareConsumerView(Context context) {
        super(context);
        inject();
    }

    public MyScreenshareConsumerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public void setFilterBitmap(boolean filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public void setDrawingZoneListener(@Nullable DrawingZoneListener listener) {
        this.drawingZoneListener = listener;
        // A zero width or height means no layout yet, so nothing is sent now and the first zone
        // comes from onSizeChanged instead of an empty rectangle.
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onDrawingZoneChanged(new RectF(0, 0, getWidth(), getHeight()));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new RectF goes out on each change, so a listener may keep the one it receives.
        if (drawingZoneListener != null) {
            drawingZoneListener.onDrawingZoneChanged(new RectF(0, 0, w, h));
        }
    }

    @Nullable
    public Bitmap snapshot() {
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out returns
        // null.
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Draws this view and its children into the new bitmap, which the caller then holds.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The call's component fills the injected fields (not in a layout preview). */
    private void inject() {
        if (!isInEditMode()) {
            SDKInjector.getSdkInjector().getCallComponent().inject(this);
        }
    }
}
