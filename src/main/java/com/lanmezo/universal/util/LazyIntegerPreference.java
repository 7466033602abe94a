/*
 * Integer preference: writing null removes the key, and reading an absent key returns
 * defaultValue, which may be null.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazyIntegerPreference extends LazyPreference<Integer> {

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable Integer value) {
        if (value == null) {
            return editor.remove(key);
        } else {
            return editor.putInt(key, value);
        }
    }

    @Override
    protected Integer init() {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        // The key is known to exist, so the 0 fallback for a null default only satisfies getInt's
        // signature.
        return prefs.getInt(key, defaultValue != null ? defaultValue : 0);
    }

    public LazyIntegerPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable Integer defaultValue) {
        super(prefs, key, defaultValue);
    }
}
