/*
 * String preference stored as-is; init has no contains check and relies on getString returning
 * defaultValue when the key is absent.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazyStringPreference extends LazyPreference<String> {

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable String value) {
        return editor.putString(key, value);
    }

    @Override
    protected String init() {
        return prefs.getString(key, defaultValue);
    }

    public LazyStringPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable String defaultValue) {
        super(prefs, key, defaultValue);
    }
}
