/*
 * Each constant carries a Manifest permission string in value. Preconditions.enforcePermissions
 * passes it to the permission check and puts it in its error text.
 */
package net.midanex.sdk.util;

import android.Manifest;

/**
 * The Android permissions the SDK's modules need.
 */
public enum Permission {
    INTERNET(Manifest.permission.INTERNET),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    MODIFY_AUDIO_SETTINGS(Manifest.permission.MODIFY_AUDIO_SETTINGS),
    CAMERA(Manifest.permission.CAMERA);

    public final String value;

    Permission(String value) {
        this.value = value;
    }
}
