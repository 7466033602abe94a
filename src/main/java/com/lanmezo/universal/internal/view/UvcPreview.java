/*
 * TextureView that previews a UVC camera through a UvcProducer, sizing itself and transforming its
 * content to the producer's preview size. Once restore assigns a producer, the view either adopts
 * the producer's existing SurfaceTexture or, through trigger, hands its own available texture to
 * the producer. It then lays itself out again and recomputes the scaling matrix. While attached to
 * a window it is registered as a listener with the application-wide DeviceManager, whose callbacks
 * here do nothing. When the surface is destroyed, the texture is kept if the producer is still
 * started.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceListener;
import com.lanmezo.uvc.DeviceManager;

import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.ScaleType;

public class UvcPreview extends TextureView implements TextureView.SurfaceTextureListener, DeviceListener {

    private final static OldLogger log = OldLogger.get(OldLogger.Internal.VIDEO_PRODUCER);

    /**
     * Scaling is fixed to FIT; src holds the view bounds, dst the fitted preview rectangle, and
     * matrix maps one onto the other.
     */
    private final ScaleType scaleType = ScaleType.FIT;
    private final Matrix matrix = new Matrix();
    private final RectF src = new RectF();
    private final RectF dst = new RectF();
    @NonNull
    private final Dimension measureDim = new Dimension();
    /**
     * Null until restore is called; while it is unset, getPreviewSize falls back to a default size
     * and trigger only logs a warning.
     */
    private UvcProducer producer;

    public UvcPreview(Context context) {
        super(context);
        init();
    }

    public UvcPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UvcPreview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skipped in the layout editor, so no surface listener is set there.
        if (isInEditMode()) {
            return;
        }
        setSurfaceTextureListener(this);
    }

    /**
     * Builds a matrix that maps the view bounds onto the rectangle applyScalingTo computes for the
     * preview size in this viewport, and applies it as the TextureView transform; src.left and
     * src.top stay 0 from construction.
     */
    private void updateScaling() {
        final Point size = getPreviewSize();
        src.right = getWidth();
        src.bottom = getHeight();
        final float width = size.x;
        final float height = size.y;
        final float viewportWidth = src.right;
        final float viewportHeight = src.bottom;
        net.midanex.sdk.util.ViewUtils.applyScalingTo(scaleType, dst, width, height, viewportWidth, viewportHeight);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        setTransform(matrix);
    }

    @NonNull
    public Point getPreviewSize() {
        Point size = null;
        if (producer != null) {
            size = producer.getPreviewSize();
        }
        // With no producer, or no size reported by it, 640x480 is used for measuring and scaling.
        return size != null ? size : new Point(640, 480);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.INSTANCE.d("onAttachedToWindow() called", null);
        if (isInEditMode()) {
            return;
        }
        // Paired with removal in onDetachedFromWindow, so the manager holds this listener only
        // while the view is attached.
        DeviceManager.instance(getContext()
                .getApplicationContext())
                .addDeviceListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.INSTANCE.d("onDetachedFromWindow() called", null);
        if (isInEditMode()) {
            return;
        }
        DeviceManager.instance(getContext()
                .getApplicationContext())
                .removeDeviceListener(this);
    }

    @Override
    public void onDeviceAttached(@NonNull Device device) {

    }

    @Override
    public void onDeviceDetached(@NonNull Device device) {

    }

    @Override
    public void onDevicePermissionGranted(@NonNull Device device) {

    }

    @Override
    public void onDevicePermissionDenied(@NonNull Device device) {

    }

    /**
     * The size comes from measureWithPreviewSize using the preview size and the parent specs; a
     * new preview size needs requestLayout, which trigger calls.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Point previewSize = getPreviewSize();
        net.midanex.sdk.util.ViewUtils.measureWithPreviewSize(measureDim, previewSize, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDim.width, measureDim.height);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        Logger.INSTANCE.d("onSurfaceTextureAvailable() called with: surface = [" + surface + "], width = [" + width + "], height = [" + height + "]", null);
        trigger();
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Logger.INSTANCE.d("onSurfaceTextureDestroyed() called with: surface = [" + surface + "]", null);
        // Returning false tells TextureView not to release the texture, so a producer that is
        // still started keeps rendering into it and restore can reattach it later with
        // setSurfaceTexture. With no producer, or a stopped one, true lets the view release it.
        final boolean release = producer == null || !producer.isStarted();
        Logger.INSTANCE.d("onSurfaceTextureDestroyed: release surface = " + release, null);
        return release;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }

    public void restore(@NonNull UvcProducer producer) {
        Logger.INSTANCE.d("restore() called with: producer = [" + producer + "]", null);
        // The same instance is ignored so its texture is not handed over twice.
        if (this.producer == producer) {
            Logger.INSTANCE.d("restore: ignore same producer", null);
            return;
        }
        this.producer = producer;
        final SurfaceTexture texture = producer.surfaceTexture();
        // A producer that already owns a texture has it attached to this view, and a failure is
        // only logged. Otherwise the view's own texture is offered through trigger once it is
        // available.
        if (texture != null) {
            Logger.INSTANCE.d("restore: override texture [" + texture + "]", null);
            try {
                setSurfaceTexture(texture);
            } catch (Exception e) {
                log.e(e);
            }
        } else {
            trigger();
        }
    }

    /**
     * Does nothing but log until a producer is set and the texture is available; restore and
     * onSurfaceTextureAvailable both call it, so whichever happens second starts the preview.
     */
    public void trigger() {
        Logger.INSTANCE.d("trigger() called", null);
        if (producer != null) {
            if (this.isAvailable()) {
                this.producer.onSurfaceTextureAvailable(this, this.getSurfaceTexture());
                // requestLayout remeasures with the producer's preview size, while updateScaling
                // uses the current width and height.
                this.requestLayout();
                updateScaling();
            }
        } else {
            Logger.INSTANCE.w("onSurfaceTextureAvailable: producer == null", null);
        }
    }
}
