package com.lanmezo.universal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.api.Apis;

import java.io.IOException;

/**
 * JSON both ways with the SDK's Moshi (the adapters of its API): a text that can't be read gives
 * null, and is logged.
 */
public final class Moshi {

    private Moshi() {
    }

    @NonNull
    public static <T> String toJson(@NonNull Class<T> type, @NonNull T value) {
        return Apis.moshi().adapter(type).toJson(value);
    }

    @Nullable
    public static <T> T fromJson(@NonNull Class<T> type, @Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            return Apis.moshi().adapter(type).fromJson(json);
        } catch (IOException | RuntimeException e) {
            Universal.logger().e("Unable to read %s: %s", type.getSimpleName(), e);
            return null;
        }
    }
}
