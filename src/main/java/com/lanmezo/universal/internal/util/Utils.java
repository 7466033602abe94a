package com.lanmezo.universal.internal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.internal.view.ProgressivexImageView;
import com.lanmezo.universal.model.CallParameters;
import com.lanmezo.universal.model.Session;
import com.lanmezo.uvc.Device;
import com.lanmezo.uvc.DeviceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.midanex.sdk.Call;

/**
 * Helpers of the SDK's internal parts.
 */
public final class Utils {
    private Utils() {
    }

    /** The file's bytes; null when it can't be read. */
    @WorkerThread
    @Nullable
    public static byte[] readFileAsByteArray(@NonNull File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's text (UTF-8); null when it can't be read. */
    @WorkerThread
    @Nullable
    public static String readFileAsString(@NonNull File file) {
        final byte[] bytes = readFileAsByteArray(file);
        return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
    }

    /** Asks for the USB camera's permission when the call may use it and it has none yet. */
    public static void requestUsbCameraIfNeeded(@NonNull CallActivity activity, @NonNull Call call, @Nullable CallParameters parameters) {
        if (parameters == null || !parameters.allowUsbCamera || call.status() == Call.Status.ENDED) return;
        final Device device = DeviceManager.instance(activity).getDevice();
        if (device != null && !device.hasPermission()) {
            device.requestPermission();
        }
    }

    /** Starts sending the screen share, whether the call sends video or not; false while one is received. */
    public static boolean requestScreenshareWithOrWithoutVideo(@Nullable Session session, @NonNull Call call) {
        if (call.screenshare().isReceiving()) return false;
        call.screenshare().start();
        return true;
    }

    /**
     * A picture shown over the call: one this side sends stops the camera's video until the picture
     * ends (it restarts after); false when no picture is shown.
     */
    public static boolean requestProgressivexWithOrWithoutVideo(@Nullable Session session, @NonNull Call call, @NonNull ProgressivexImageView view) {
        if (!ProgressivexImageView.isRunning()) return false;
        if (ProgressivexImageView.isSending() && call.video().isSending()) {
            if (session != null) session.parameters.restartVideoAfterPicture = true;
            call.video().stop();
        }
        return true;
    }

    /** The main video of the other side leaves the full screen for the thumbnails while a share or a picture is shown. */
    public static boolean canMainVideoConsumerGoThumbnail(@Nullable Session session, @NonNull Call call) {
        return call.screenshare().isReceiving() || call.screenshare().isSending() || ProgressivexImageView.isRunning();
    }

    /** Whether the other side's video fills the screen. */
    public static boolean videoConsumerToFullscreen(@Nullable Session session, @NonNull Call call) {
        return call.video().isReceiving() && !canMainVideoConsumerGoThumbnail(session, call);
    }
}
