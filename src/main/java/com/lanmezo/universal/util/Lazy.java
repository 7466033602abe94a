/*
 * Computes a value with init on first get and caches it in an AtomicReference; set replaces the
 * cache. A null from init isn't cached, so init runs again next time.
 */
package com.lanmezo.universal.util;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Lazy<T> {

    @Nullable
    protected abstract T init();

    @NonNull
    private final AtomicReference<T> value = new AtomicReference<>();

    @CheckResult
    public final T get() {
        // Double-checked: the outer read skips the lock once a value exists, and the inner recheck
        // keeps two threads from both calling init.
        if (value.get() == null) {
            synchronized (value) {
                if (value.get() == null) {
                    value.set(init());
                }
            }
        }
        return value.get();
    }

    @CallSuper
    public void set(@Nullable T value) {
        this.value.set(value);
    }
}
