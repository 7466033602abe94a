/*
 * Adds uids to the user's roster on the engine, removes them, or clears it. Each call is passed
 * straight to Native and its boolean result is returned as is. Nothing about the roster is cached
 * on this side.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * The user's roster on the engine.
 */
public class RosterModule {
    /**
     * The JNI instance routes each operation to its own Jni function.
     */
    interface Native {
        Native JNI = new Native() {
            @Override
            public boolean add(@NonNull String... uids) {
                return Jni.nRosterAdd(uids);
            }

            @Override
            public boolean remove(@NonNull String... uids) {
                return Jni.nRosterRemove(uids);
            }

            @Override
            public boolean clear() {
                return Jni.nRosterClear();
            }
        };

        boolean add(@NonNull String... uids);
        boolean remove(@NonNull String... uids);
        boolean clear();
    }

    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Native nativeInterface;

    RosterModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * Varargs: add("a", "b") passes the array ["a", "b"], and add() with no arguments passes an
     * empty array, not null.
     */
    public boolean add(@NonNull String... uids) {
        return nativeInterface.add(uids);
    }

    public boolean remove(@NonNull String... uids) {
        return nativeInterface.remove(uids);
    }

    public boolean clear() {
        return nativeInterface.clear();
    }
}
