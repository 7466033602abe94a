package com.lanmezo.universal.fcm;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.util.LazyStringPreference;

/**
 * The device's push token, kept in the SDK's preferences under fcmToken; the agent's registration
 * sends it so that the service can tell the agent when a guest is ready.
 */
public final class UniversalFcm {
    @NonNull
    private final LazyStringPreference token;

    public UniversalFcm(@NonNull SharedPreferences prefs) {
        token = new LazyStringPreference(prefs, "fcmToken", null);
    }

    @Nullable
    public String token() {
        return token.get();
    }
}
