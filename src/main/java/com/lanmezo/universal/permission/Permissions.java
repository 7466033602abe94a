/*
 * Checks whether the camera and microphone permissions are granted. getPermissionList builds the
 * list of the ones still missing, and hasRequiredPermissions is true only when that list is empty,
 * so the two always agree.
 */
package com.lanmezo.universal.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions a call needs: the camera and the microphone.
 */
public final class Permissions {

    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private Permissions() {
    }

    public static boolean hasRequiredPermissions(@NonNull Context context) {
        // An empty list means both are granted; with only the camera denied, for example, the list
        // has one entry and this returns false.
        return getPermissionList(context).length == 0;
    }

    /**
     * The required permissions that are not granted yet.
     */
    @NonNull
    public static String[] getPermissionList(@NonNull Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
