/*
 * Stands in as the local camera producer for the call: it keeps the camera's state (started,
 * paused, source, torch, zoom, live QR) and reports changes to the capabilities repository, an
 * optional callback and the data channel. onBind picks the source and onStart begins the started
 * period; pause, resume, torch and zoom act only inside that period, and onStop ends it. Snapshots
 * draw the view into a JPEG in the app's cache directory and pass the file to the callback.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.common.DataChannelAction;
import com.lanmezo.common.MyVideoProducer;
import com.lanmezo.pratik.logs.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;
import javax.inject.Named;

import net.midanex.sdk.Call;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;

/**
 * The local camera as the call's video producer. A plain placeholder: it keeps the camera's state
 * (source, pause, torch, zoom, live QR) and reports it; no camera is opened and no video is drawn.
 */
public class MyVideoProducerCameraView extends FrameLayout implements VideoProducer, MyVideoProducer {

    /**
     * Each method runs after the matching state change, so a callback that reads isStarted or
     * isPaused sees the new state.
     */
    public interface OnCameraCallback {
        void onCameraStart();

        void onCameraPause();

        void onCameraResume();

        void onCameraStop();

        void onCameraSnapshot(File file);
    }

    @Inject
    AdvancedAnnotationsWrapper advancedAnnotationsWrapper;

    @Inject
    @Named("advancedAnnotationsContainer")
    ViewGroup advancedAnnotationsContainer;

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    @Nullable
    private OnCameraCallback callback;
    @Nullable
    private VideoModule.CameraSource source;
    @Nullable
    private Sink.Video sink;
    /**
     * started and paused move together: onStart and onStop both clear paused, and pause or resume
     * do nothing unless started.
     */
    private boolean started;
    private boolean paused;
    private boolean flashEnabled;
    private boolean liveQr;
    /**
     * Zero at creation and again after each camera change or resetZoom; setZoom keeps it within 0
     * to 1.
     */
    private float zoom;

    public MyVideoProducerCameraView(Context context) {
        super(context);
        inject();
    }

    public MyVideoProducerCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public void setOnCameraCallback(@Nullable OnCameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Video sink) {
        this.sink = sink;
        // A camera chosen earlier with setSource is kept; only when none is set does the call
        // supply one, so binding again does not switch cameras.
        if (source == null) {
            source = call.parameters().cameraSource();
        }
    }

    @Override
    public void onUnbind() {
        sink = null;
    }

    @Override
    public void onStart() {
        started = true;
        paused = false;
        // The repository is null only in a layout preview, where injection is skipped.
        if (capabilitiesRepository != null) capabilitiesRepository.activateVideo();
        if (callback != null) callback.onCameraStart();
    }

    @Override
    public void onStop() {
        started = false;
        paused = false;
        // Stopping also turns off the torch and live QR, so a restart begins with both off, while
        // the source and zoom are kept.
        flashEnabled = false;
        liveQr = false;
        if (capabilitiesRepository != null) capabilitiesRepository.stopVideo();
        if (callback != null) callback.onCameraStop();
    }

    @Nullable
    @Override
    public Point getPreviewSize() {
        // Null until started and laid out; for example a started view of 1080x1920 gives
        // Point(1080, 1920).
        return started && getWidth() > 0 && getHeight() > 0 ? new Point(getWidth(), getHeight()) : null;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        // A second pause, or a pause before start, sends nothing to the repository or the
        // callback; resume guards the same way.
        if (!started || paused) return;
        paused = true;
        if (capabilitiesRepository != null) capabilitiesRepository.pauseVideo();
        if (callback != null) callback.onCameraPause();
    }

    @Override
    public void resume() {
        if (!started || !paused) return;
        paused = false;
        if (capabilitiesRepository != null) capabilitiesRepository.resumeVideo();
        if (callback != null) callback.onCameraResume();
    }

    @Nullable
    public VideoModule.CameraSource getSource() {
        return source;
    }

    public void setSource(@Nullable VideoModule.CameraSource source) {
        // Reference comparison: setting the same source again keeps torch and zoom and sends no
        // message.
        if (this.source == source) return;
        this.source = source;
        // Torch and zoom belong to the previous camera, so both go back to off and zero.
        flashEnabled = false;
        zoom = 0f;
        // Clearing the source to null resets the state but tells the other side nothing.
        if (source != null) {
            (source.isFront() ? DataChannelAction.SETTED_CAMERA_FRONT : DataChannelAction.SETTED_CAMERA_REAR).send();
        }
    }

    /** A torch is there for the back camera of a device that has a flash. */
    public boolean isFlashAvailable() {
        return started && source != null && !source.isFront()
                && getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean enabled) {
        // Turning the torch on is refused when none is available, so on the front camera the flag
        // stays false; turning it off always works.
        flashEnabled = enabled && isFlashAvailable();
    }

    public boolean isZoomAvailable() {
        return started;
    }

    public float getZoom() {
        return zoom;
    }

    /** Zoom from 0 (none) to 1 (the camera's most). */
    public void setZoom(float zoom) {
        // Out-of-range values are clamped: 1.5 becomes 1 and -0.2 becomes 0; the message goes out
        // even when the value did not change.
        this.zoom = Math.max(0f, Math.min(1f, zoom));
        DataChannelAction.ZOOMED_CAMERA.send();
    }

    public void resetZoom() {
        // Unlike setZoom, this sends no zoom message.
        zoom = 0f;
    }

    public void onRequestFocus() {
        Logger.INSTANCE.d("onRequestFocus()");
    }

    public void startLiveQr() {
        liveQr = true;
    }

    public void stopLiveQr() {
        liveQr = false;
    }

    public boolean isLiveQr() {
        return liveQr;
    }

    /** OCR runs on the other side's request; with no camera frames here it answers with an error. */
    public void requestOcr(int agent) {
        DataChannelAction.OCR_ERROR.send();
    }

    /** The view's current picture, null while it has no size. */
    @Nullable
    public Bitmap snapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Takes a picture and hands its file to the callback. */
    public void requestSnapshot() {
        final Bitmap bitmap = snapshot();
        if (bitmap == null) return;
        // The file goes in the app's cache directory, named with the current time in milliseconds.
        final File file = new File(getContext().getCacheDir(), "snapshot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the error is logged and the callback is not called, though the
            // file may already exist on disk.
            Logger.INSTANCE.e("snapshot", e);
            return;
        } finally {
            // Runs on both paths, so the bitmap is freed before the callback; only the file
            // reaches the caller.
            bitmap.recycle();
        }
        if (callback != null) callback.onCameraSnapshot(file);
    }

    /** The call's component fills the injected fields (not in a layout preview). */
    private void inject() {
        if (!isInEditMode()) {
            SDKInjector.getSdkInjector().getCallComponent().inject(this);
        }
    }
}
