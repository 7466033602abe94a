/*
 * Base for cached SharedPreferences values. get reads once through the subclass init, and set
 * updates the cache and then writes through the subclass put, with an asynchronous editor apply.
 */
package com.lanmezo.universal.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LazyPreference<T> extends Lazy<T> {

    @NonNull
    protected final SharedPreferences prefs;

    @NonNull
    protected final String key;

    @Nullable
    protected final T defaultValue;

    protected LazyPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable T defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <P extends LazyPreference<T>> P apply() {
        T value = get();
        set(value);
        return (P) this;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    @CallSuper
    public void set(@Nullable T value) {
        // The cache is updated first, so get returns the new value at once even before the
        // asynchronous write reaches disk.
        super.set(value);
        SharedPreferences.Editor editor = prefs.edit();
        put(editor, value).apply();
    }

    @NonNull
    protected abstract SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable T value);
}
