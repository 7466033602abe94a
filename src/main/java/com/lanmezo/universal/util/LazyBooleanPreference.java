/*
 * Boolean preference: writing null removes the key, and reading an absent key returns
 * defaultValue, which may itself be null.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazyBooleanPreference extends LazyPreference<Boolean> {

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable Boolean value) {
        if (value == null) {
            return editor.remove(key);
        } else {
            return editor.putBoolean(key, value);
        }
    }

    @Override
    protected Boolean init() {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        // The key is known to exist here, so the fallback only satisfies getBoolean's signature; a
        // null default becomes false.
        return prefs.getBoolean(key, defaultValue != null && defaultValue);
    }

    public LazyBooleanPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable Boolean defaultValue) {
        super(prefs, key, defaultValue);
    }
}
