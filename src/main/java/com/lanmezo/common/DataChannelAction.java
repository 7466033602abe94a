package com.lanmezo.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.Rtcc;

import java.nio.charset.StandardCharsets;

/**
 * The actions that the two sides of a call exchange in band over the engine's data channel. A
 * message is the action's name, followed by SEPARATOR and its data when it has data.
 */
public enum DataChannelAction {
    AR_START, CANCELLED_MEDIA, CANCELLED_PHOTO, CANCELLED_PICTURE, CANCELLED_VIDEO, DEVICE_STATUS,
    FOCUS, GEOLOCATION_RESPONSE, LIVE_QR_START, LIVE_QR_STOP, MESSAGING, OCR,
    OCR_ERROR, PAUSED_PLAYER, PAUSE_PLAYER, REQUEST_GEOLOCATION, RESUMED_PLAYER, RESUME_PLAYER,
    RTCC_REQUEST_TRANSLATE_REMOTE, RTCC_RESPONSE_TRANSLATION, SCREENCAST_ACCEPT, SCREENCAST_DENY, SCREENCAST_ENTER,
    SDF_CLOSE, SDF_CLOSED, SDF_OPEN, SDF_OPENED, SDF_OPEN_ERROR, SEEK_PLAYER, SELECTED_PHOTO, SELECTED_PICTURE, SELECTED_VIDEO, SELECTING_MEDIA,
    SELECTING_PHOTO, SELECTING_PICTURE, SELECTING_VIDEO, SELECT_PHOTO, SELECT_PICTURE, SELECT_VIDEO,
    SETTED_CAMERA_FRONT, SETTED_CAMERA_REAR, SET_CAMERA_FRONT, SET_CAMERA_REAR, SNAPSHOT, STARTED_CAMERA,
    STARTED_HOLD, STARTED_LIGHT, STARTED_MUTE, STARTED_PLAYER, STARTED_SCREENCAST, STARTED_SHARE,
    STARTED_SNAPSHOT, START_CAMERA, START_COLLIMATOR, START_HOLD, START_LIGHT, START_MUTE,
    START_PICTURE, START_SCREENCAST, START_SHARE, START_SNAPSHOT, STOPPED_CAMERA, STOPPED_HOLD,
    STOPPED_LIGHT, STOPPED_MUTE, STOPPED_PICTURE, STOPPED_PLAYER, STOPPED_SHARE, STOP_CAMERA,
    STOP_COLLIMATOR, STOP_HOLD, STOP_LIGHT, STOP_LOCATION, STOP_MUTE, STOP_PICTURE,
    STOP_PLAYER, STOP_SCREENCAST, STOP_SHARE, STOP_SNAPSHOT, SWITCH_ACCEPT, SWITCH_ACK, SWITCH_CANCEL, SWITCH_REQUEST,
    TORCH_AVAILABLE, TORCH_UNAVAILABLE, USB_CAMERA_DISABLE, USB_CAMERA_ENABLE, ZOOMED_CAMERA, ZOOM_CAMERA;

    public static final String SEPARATOR = "@@";

    /** The message that carries this action and its data. */
    @NonNull
    public String message(@Nullable String data) {
        return data == null ? name() : name() + SEPARATOR + data;
    }

    /** The action that a message names, null for a message that names none. */
    @Nullable
    public static DataChannelAction of(@NonNull String message) {
        int end = message.indexOf(SEPARATOR);
        String name = end < 0 ? message : message.substring(0, end);
        for (DataChannelAction action : values()) {
            if (action.name().equals(name)) {
                return action;
            }
        }
        return null;
    }

    /** The data that a message carries after its action, null when it has none. */
    @Nullable
    public static String dataOf(@NonNull String message) {
        int end = message.indexOf(SEPARATOR);
        return end < 0 ? null : message.substring(end + SEPARATOR.length());
    }

    /** Sends the action, without data, over the current engine's data channel. */
    public boolean send() {
        return send((String) null);
    }

    /** Sends the action with its data over the current engine's data channel. */
    public boolean send(@Nullable String data) {
        Rtcc rtcc = Rtcc.instance();
        return rtcc != null && send(rtcc.dataChannel(), data);
    }

    public boolean send(@Nullable DataChannelModule dataChannel) {
        return send(dataChannel, null);
    }

    public boolean send(@Nullable DataChannelModule dataChannel, @Nullable String data) {
        return dataChannel != null && dataChannel.send(message(data).getBytes(StandardCharsets.UTF_8));
    }
}
