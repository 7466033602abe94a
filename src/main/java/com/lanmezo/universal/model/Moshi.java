package com.lanmezo.universal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.Apis;

import java.io.IOException;

/**
 * JSON of the SDK's models, with the SDK's Moshi (the adapters its API uses).
 */
public final class Moshi {
    private Moshi() {
    }

    @NonNull
    public static <T> String toJson(@NonNull Class<T> type, @Nullable T value) {
        return Apis.moshi().adapter(type).toJson(value);
    }

    /** The value a JSON text holds; null for a text that is no such value. */
    @Nullable
    public static <T> T fromJson(@NonNull Class<T> type, @Nullable String json) {
        if (json == null) return null;
        try {
            return Apis.moshi().adapter(type).fromJson(json);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
