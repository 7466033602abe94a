/*
 * Acts as a call's video producer for a USB Device, keeping state only: the sink from onBind,
 * started and paused flags, a zoom value and the preview's SurfaceTexture. onStart and onStop,
 * pause and resume flip the flags and report each change to the optional camera callback. pause
 * and resume act only while started and when the state really changes.
 */
package com.lanmezo.universal.internal.view;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.common.MyVideoProducer;
import com.lanmezo.uvc.Device;

import net.midanex.sdk.Call;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoProducer;

/**
 * A USB camera as the call's video producer. A plain placeholder: no UVC stream is read (see
 * com.lanmezo.uvc.Device); it keeps the producer's state and the preview's texture.
 */
public class UvcProducer implements VideoProducer, MyVideoProducer {
    @NonNull
    private final Device device;
    @Nullable
    private MyVideoProducerCameraView.OnCameraCallback callback;
    @Nullable
    private SurfaceTexture surfaceTexture;
    @Nullable
    private Sink.Video sink;
    private boolean started;
    private boolean paused;
    private float zoom;

    public UvcProducer(@NonNull Device device) {
        this.device = device;
    }

    @NonNull
    public Device getDevice() {
        return device;
    }

    public void setOnCameraCallback(@Nullable MyVideoProducerCameraView.OnCameraCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Video sink) {
        this.sink = sink;
    }

    @Override
    public void onUnbind() {
        // Releases the sink that onBind stored, so an unbound producer holds none.
        sink = null;
    }

    @Override
    public void onStart() {
        started = true;
        // Starting clears any earlier pause, so a producer stopped while paused comes back
        // unpaused.
        paused = false;
        if (callback != null) callback.onCameraStart();
    }

    @Override
    public void onStop() {
        started = false;
        // Stopping clears paused as well, so pause and resume do nothing until the next onStart.
        paused = false;
        if (callback != null) callback.onCameraStop();
    }

    @Nullable
    @Override
    public Point getPreviewSize() {
        // Callers always get null here and must handle a missing preview size.
        return null;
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
        // Ignored when not started or already paused, so the callback hears one onCameraPause per
        // real pause. For example, calling pause twice sets the flag and calls back on the first
        // call, then returns at once on the second.
        if (!started || paused) return;
        paused = true;
        if (callback != null) callback.onCameraPause();
    }

    @Override
    public void resume() {
        // The mirror of pause: only a started, paused producer resumes and reports onCameraResume.
        if (!started || !paused) return;
        paused = false;
        if (callback != null) callback.onCameraResume();
    }

    public float getZoom() {
        return zoom;
    }

    public void resetZoom() {
        zoom = 0f;
    }

    @Nullable
    public SurfaceTexture surfaceTexture() {
        return surfaceTexture;
    }

    public void onSurfaceTextureAvailable(@NonNull TextureView view, @Nullable SurfaceTexture surfaceTexture) {
        // Stores the texture as given, null included; the view argument is not kept.
        this.surfaceTexture = surfaceTexture;
    }
}
