/*
 * Mirrors the remote participant's media state by folding data-channel actions into flags that the
 * UI can query. Once start() registers the instance with a CallStep scenario, actions reach
 * onForwardInbandDataChannel, and each action sets or clears a few related flags. Camera and
 * player exclude each other, and stopping the camera also clears torch and zoom state. Share state
 * is held as the name of the last share action, so at most one isSharing query is true at a time.
 * Geolocation actions are forwarded to a lazily created GpsRequest, which gpsRequest() also
 * returns.
 */
package com.lanmezo.universal.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.common.DataChannelAction;
import com.lanmezo.universal.internal.view.ViewUtils;
import com.lanmezo.universal.scenario.steps.CallStep;

import net.midanex.sdk.VideoModule;

public class RemoteState implements CallStep.Delegate {
    @Nullable
    private VideoModule.CameraSource cameraSource;
    /**
     * Set by ZOOMED_CAMERA and reset to 0 by STOPPED_CAMERA.
     */
    private float cameraZoom;
    private boolean isCameraEnabled;
    private boolean isCameraPaused;
    private boolean isFlashAvailable;
    private boolean isFlashEnabled;
    private boolean isMuted;
    private boolean isPlayerEnabled;
    private boolean isPlayerPaused;
    @Nullable
    private GpsRequest gpsRequest;
    @Nullable
    private String lastShareAction;
    /**
     * Guards start and stop, so the delegate is registered at most once and unregistered only
     * after a start.
     */
    private boolean isStarted = false;

    @Nullable
    public VideoModule.CameraSource cameraSource() {
        return cameraSource;
    }

    /**
     * A later SETTED_CAMERA_FRONT or SETTED_CAMERA_REAR action overwrites the value set here.
     */
    public void cameraSource(VideoModule.CameraSource value) {
        cameraSource = value;
    }

    public float cameraZoom() {
        return cameraZoom;
    }

    /**
     * Creates the request on first use. It is the same instance the geolocation branch of the
     * dispatcher uses, so callers and incoming actions share one request state.
     */
    @NonNull
    public GpsRequest gpsRequest() {
        if (gpsRequest == null) {
            gpsRequest = new GpsRequest();
        }
        return gpsRequest;
    }

    public boolean isCameraEnabled() {
        return isCameraEnabled;
    }

    public boolean isCameraPaused() {
        return isCameraPaused;
    }

    public boolean isFlashAvailable() {
        return isFlashAvailable;
    }

    public boolean isFlashEnabled() {
        return isFlashEnabled;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isPlayerEnabled() {
        return isPlayerEnabled;
    }

    public boolean isPlayerPaused() {
        return isPlayerPaused;
    }

    /**
     * When lastShareAction is null this is false, since equals(null) returns false; the same holds
     * for the other isSharing queries.
     */
    public boolean isSharingPhoto() {
        return DataChannelAction.SELECTED_PHOTO.name().equals(lastShareAction);
    }

    public boolean isSharingPicture() {
        return DataChannelAction.SELECTED_PICTURE.name().equals(lastShareAction);
    }

    public boolean isSharingScreen() {
        return DataChannelAction.STARTED_SCREENCAST.name().equals(lastShareAction);
    }

    public boolean isSharingUrl() {
        return DataChannelAction.STARTED_SHARE.name().equals(lastShareAction);
    }

    @Override
    public void onForwardInbandDataChannel(@NonNull DataChannelAction action, @Nullable String data) {
        switch (action) {
            case STARTED_MUTE:
                isMuted = true;
                return;
            case STOPPED_MUTE:
                isMuted = false;
                return;
            case STARTED_LIGHT:
                // A started light implies the torch exists, so availability is set as well,
                // keeping the rule that enabled implies available.
                isFlashAvailable = true;
                isFlashEnabled = true;
                return;
            case STOPPED_LIGHT:
                isFlashEnabled = false;
                return;
            case TORCH_AVAILABLE:
                isFlashAvailable = true;
                return;
            case TORCH_UNAVAILABLE:
                // Clearing enabled along with available keeps enabled from ever being true while
                // the torch is unavailable.
                isFlashAvailable = false;
                isFlashEnabled = false;
                return;
            case SETTED_CAMERA_FRONT:
                cameraSource = VideoModule.CameraSource.FRONT;
                return;
            case SETTED_CAMERA_REAR:
                cameraSource = VideoModule.CameraSource.BACK;
                return;
            case ZOOMED_CAMERA:
                // Zoom arrives as a 4-digit hexadecimal value
                if (data != null && data.length() == 4) {
                    // For example "0032" parses to 50, which ViewUtils.intPercentToFloatPercent
                    // then converts. Data of any other length leaves the zoom unchanged; four
                    // characters that are not hexadecimal make Integer.valueOf throw
                    // NumberFormatException, which this method does not catch.
                    int current = Integer.valueOf(data, 16);
                    cameraZoom = ViewUtils.intPercentToFloatPercent(current);
                }
                return;
            case STARTED_CAMERA:
                // Starting the camera switches the player off, and STARTED_PLAYER does the
                // reverse, so at most one is enabled.
                isCameraEnabled = true;
                isCameraPaused = false;
                isPlayerEnabled = false;
                isPlayerPaused = false;
                return;
            case STOPPED_CAMERA:
                // Stopping the camera also clears torch state and zoom but keeps cameraSource.
                isCameraEnabled = false;
                isCameraPaused = false;
                isFlashAvailable = false;
                isFlashEnabled = false;
                cameraZoom = 0;
                return;
            case STARTED_HOLD:
                // Hold affects only the camera's paused flag, not the player's.
                isCameraPaused = true;
                return;
            case STOPPED_HOLD:
                isCameraPaused = false;
                return;
            case STARTED_PLAYER:
                isPlayerEnabled = true;
                isPlayerPaused = false;
                isCameraEnabled = false;
                isCameraPaused = false;
                return;
            case STOPPED_PLAYER:
                isPlayerEnabled = false;
                isPlayerPaused = false;
                return;
            case PAUSED_PLAYER:
                isPlayerPaused = true;
                return;
            case RESUMED_PLAYER:
                isPlayerPaused = false;
                return;
            case STARTED_SHARE:
                // All four share cases store the action's name, so only the most recent share
                // action counts.
                lastShareAction = action.name();
                return;
            case SELECTED_PHOTO:
                lastShareAction = action.name();
                return;
            case SELECTED_PICTURE:
                lastShareAction = action.name();
                return;
            case STARTED_SCREENCAST:
                lastShareAction = action.name();
                return;
            default:
                // Only geolocation actions are forwarded, creating the GpsRequest on the first
                // one; all other unlisted actions are ignored.
                if (GpsRequest.ACTIONS.contains(action)) {
                    if (gpsRequest == null) {
                        gpsRequest = new GpsRequest();
                    }
                    gpsRequest.handle(action, data);
                    return;
                }
                return;
        }
    }

    @Override
    public void onRefreshCallButtons() {
    }

    /**
     * Makes isSharingPhoto true and the other isSharing queries false without any incoming action.
     */
    public void prepareForSnapshot() {
        lastShareAction = DataChannelAction.SELECTED_PHOTO.name();
    }

    /**
     * Registers this instance as a delegate of the scenario; a second call before stop is ignored.
     */
    public void start(@NonNull CallStep scenario) {
        if (isStarted) return;
        isStarted = true;
        scenario.register(this);
    }

    /**
     * Unregisters and stops any running GpsRequest, which posts its stop Event. Media flags and
     * the GpsRequest instance are kept, so a later start reuses them.
     */
    public void stop(@NonNull CallStep scenario) {
        if (!isStarted) return;
        isStarted = false;
        scenario.unregister(this);
        if (gpsRequest != null) {
            gpsRequest.onStop();
        }
    }

    @Override
    public String toString() {
        // cameraZoom and the GPS request are not included.
        return "RemoteState{" +
                "isMuted=" + isMuted +
                ", isFlashAvailable=" + isFlashAvailable +
                ", isFlashEnabled=" + isFlashEnabled +
                ", isCameraEnabled=" + isCameraEnabled +
                ", isCameraPaused=" + isCameraPaused +
                ", isPlayerEnabled=" + isPlayerEnabled +
                ", isPlayerPaused=" + isPlayerPaused +
                ", cameraSource=" + cameraSource +
                ", lastShareAction=" + lastShareAction +
                '}';
    }
}
