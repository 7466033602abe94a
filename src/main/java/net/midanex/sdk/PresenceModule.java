/*
 * Asks the engine for the presence of some uids and keeps, per uid, the last presence value the
 * engine reports back. Requests go through Native; answers arrive later through handlePresence, so
 * presence() returns null for a uid until a report for it has come in. The ConcurrentHashMap lets
 * reports be stored and read on different threads without locking.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Presence of other users, as the engine reports it.
 */
public class PresenceModule {
    interface Native {
        Native JNI = new Native() {
            @Override
            public boolean get(@NonNull String... uids) {
                return Jni.nPresenceGet(uids);
            }
        };

        boolean get(@NonNull String... uids);
    }

    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final Native nativeInterface;
    private final Map<String, Integer> presences = new ConcurrentHashMap<>();
    private int rosterLength;

    PresenceModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * A null or empty array returns false without calling the engine.
     */
    public boolean request(@Nullable String[] uids) {
        if (uids == null || uids.length == 0) {
            return false;
        }
        return nativeInterface.get(uids);
    }

    @Nullable
    public Integer presence(@NonNull String uid) {
        return presences.get(uid);
    }

    /**
     * Only uid and presence are kept, and a later report for the same uid replaces the earlier
     * one; the other values are not stored.
     */
    void handlePresence(int param, int presence, int statusSip, @NonNull String uid, boolean isRoster) {
        presences.put(uid, presence);
    }

    void handleRoster(int delta, int rosterLength) {
        this.rosterLength = rosterLength;
    }
}
