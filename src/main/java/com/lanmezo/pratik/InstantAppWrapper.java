package com.lanmezo.pratik;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Whether the host runs as an instant app or as an installed one.
 */
public final class InstantAppWrapper {

    private InstantAppWrapper() {
    }

    public static boolean isInstantApp(@NonNull Context context) {
        return context.getPackageManager().isInstantApp();
    }

    public static boolean isInstalledApp(@NonNull Context context) {
        return !isInstantApp(context);
    }
}
