/*
 * Runs the screen cast. load turns the user's projection grant into a MediaProjection, adds a
 * full-screen red-bordered view over all apps, marks the screencast active in the capabilities
 * repository and registers the view as the screenshare module's producer; unload undoes these
 * steps. The static field current tracks the running cast, and load always unloads the previous
 * one first. The application context is used so the overlay outlives the activity that started it.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;

import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;

/**
 * The whole screen shared as the call's screen share (screen cast): a frame drawn over every app
 * while the cast lasts, which holds the media projection the user granted. The frames of the
 * projection are not read here (video is not rebuilt).
 */
@SuppressLint("ViewConstructor")
public class ScreenCastOverlay extends FrameLayout implements ScreenshareProducer {
    /**
     * Set by load and cleared first thing in unload; non-null means a cast is on, even when the
     * view could not be added to the window.
     */
    @Nullable
    private static ScreenCastOverlay current;

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    @Nullable
    private final MediaProjection projection;

    /**
     * Injection happens in the constructor, before load calls activateScreencast on the injected
     * field.
     */
    private ScreenCastOverlay(@NonNull Context context, @Nullable MediaProjection projection) {
        super(context);
        this.projection = projection;
        SDKInjector.getSdkInjector().getCallComponent().inject(this);
        final GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        // A 4 dp red border over a transparent fill; at density 3.0 the stroke is 12 px.
        frame.setStroke(Math.round(4 * context.getResources().getDisplayMetrics().density), Color.RED);
        setBackground(frame);
    }

    public static boolean isLoaded() {
        return current != null;
    }

    /** Starts the cast with the projection the user granted, as the module's producer. */
    public static void load(@NonNull Context context, int resultCode, @Nullable Intent data, @NonNull ScreenshareModule screenshareModule) {
        unload(context);
        final Context application = context.getApplicationContext();
        final MediaProjectionManager manager = ContextCompat.getSystemService(application, MediaProjectionManager.class);
        MediaProjection projection = null;
        // Without the manager or the grant intent, or when getMediaProjection throws, projection
        // stays null and the cast still starts, just with nothing to stop later.
        if (manager != null && data != null) {
            try {
                projection = manager.getMediaProjection(resultCode, data);
            } catch (RuntimeException e) {
                Logger.INSTANCE.e("getMediaProjection", e);
            }
        }
        final ScreenCastOverlay overlay = new ScreenCastOverlay(application, projection);
        final WindowManager windowManager = ContextCompat.getSystemService(application, WindowManager.class);
        if (windowManager != null) {
            // TYPE_APPLICATION_OVERLAY needs the draw-over-apps permission; not focusable and not
            // touchable let every touch reach the apps beneath.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            try {
                // Without the permission addView throws; the error is logged and the overlay stays
                // unattached, which unload checks before removing it.
                windowManager.addView(overlay, params);
            } catch (RuntimeException e) {
                Logger.INSTANCE.e("overlay", e);
            }
        }
        current = overlay;
        overlay.capabilitiesRepository.activateScreencast();
        screenshareModule.producer(overlay);
    }

    /** Ends the cast: the frame goes away and the projection stops. */
    public static void unload(@NonNull Context context) {
        final ScreenCastOverlay overlay = current;
        if (overlay == null) return;
        // Cleared before the teardown, so a nested or repeated unload returns at once.
        current = null;
        if (overlay.isAttachedToWindow()) {
            final WindowManager windowManager = ContextCompat.getSystemService(context.getApplicationContext(), WindowManager.class);
            if (windowManager != null) windowManager.removeView(overlay);
        }
        if (overlay.projection != null) overlay.projection.stop();
        overlay.capabilitiesRepository.stopScreencast();
    }
}
