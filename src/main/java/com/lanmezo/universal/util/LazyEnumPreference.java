/*
 * Enum preference stored as the constant's name() string; a null value is written as a null
 * string.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazyEnumPreference<T extends Enum<T>> extends LazyPreference<T> {

    @NonNull
    private final Class<T> enumType;

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable T value) {
        return editor.putString(key, value != null ? value.name() : null);
    }

    @Nullable
    @Override
    protected T init() {
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        // A stored name with no matching constant makes valueOf throw. That is swallowed and
        // defaultValue is returned, e.g. a stored "OLD" in an enum without OLD.
        String value = prefs.getString(key, String.valueOf(defaultValue));
        try {
            return Enum.valueOf(enumType, value);
        } catch (Exception e) {
            // ignoring invalid enum value !
        }
        return defaultValue;
    }

    public LazyEnumPreference(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Class<T> enumType, @Nullable T defaultValue) {
        super(prefs, key, defaultValue);
        this.enumType = enumType;
    }
}
