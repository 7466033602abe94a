package net.midanex.sdk.internal;

import androidx.annotation.NonNull;

/**
 * Builds the exceptions the SDK throws on a wrong argument.
 */
public final class RtccExceptions {

    private RtccExceptions() {
    }

    @NonNull
    public static NullPointerException newNullPointerException(@NonNull String message) {
        return new NullPointerException(message);
    }

    @NonNull
    public static IllegalArgumentException newIllegalArgumentException(@NonNull String message) {
        return new IllegalArgumentException(message);
    }
}
