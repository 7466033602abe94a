/*
 * Describes the user that connects to the engine: the builder's settings, fixed at construction,
 * plus the state the engine fills in later (registration status, roster length, ip, display name).
 * external() and sixDigits() create the matching Builder subclass, and with() builds it inside the
 * package. Rtcc attaches through onBind and detaches through onUnbind, which also resets the
 * status. While bound, handleRegistration posts the new status on the bus and display names are
 * passed to the engine. sid and uidLocal ask Jni on every call.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The user connected to the engine: what connect() passes to it, and what the engine tells of
 * it (its registration, its ids, its display name).
 */
public class User {

    public enum Status {
        UNREGISTERED, REGISTERED
    }

    /**
     * Builds a user; each kind of user has its own.
     */
    public abstract static class Builder<U extends User, B extends Builder<U, B>> {
        /**
         * appid and liveTranslationLanguage start as empty strings, while displayName and hap
         * start as null, environment as 0 and the flags as false.
         */
        String appid = "";
        String displayName;
        String hap;
        int environment;
        boolean usapTurnDisabled;
        boolean localUdpDisabled;
        boolean attendeeSslPlugin;
        boolean advancedAnnotations;
        String liveTranslationLanguage = "";

        /**
         * The unchecked cast holds only because each subclass names itself as B, as
         * External.Builder and SixDigits.Builder do.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        @NonNull
        public B appid(@NonNull String appid) { this.appid = appid; return self(); }
        @NonNull
        public B displayName(@Nullable String displayName) { this.displayName = displayName; return self(); }
        @NonNull
        public B hap(@Nullable String hap) { this.hap = hap; return self(); }
        @NonNull
        public B environment(int environment) { this.environment = environment; return self(); }
        @NonNull
        public B usapTurnDisabled(boolean value) { this.usapTurnDisabled = value; return self(); }
        @NonNull
        public B localUdpDisabled(boolean value) { this.localUdpDisabled = value; return self(); }
        @NonNull
        public B attendeeSslPlugin(boolean value) { this.attendeeSslPlugin = value; return self(); }
        @NonNull
        public B advancedAnnotations(boolean value) { this.advancedAnnotations = value; return self(); }
        @NonNull
        public B liveTranslationLanguage(@NonNull String value) { this.liveTranslationLanguage = value; return self(); }

        /**
         * Package-private, so only code in this package, such as with(), can turn a builder into a
         * user.
         */
        @NonNull
        abstract U build();
    }

    /**
     * A user of the engine's own directory.
     */
    public static class Internal extends User {
        Internal(Builder<?, ?> builder) {
            super(builder);
        }
    }

    /**
     * A user that comes from outside the engine's directory (an application's own user).
     */
    public static class External extends User {
        public final String externalId;

        /**
         * Inside External, Builder means External.Builder, which hides User.Builder, so externalId
         * can be read here.
         */
        External(Builder builder) {
            super(builder);
            this.externalId = builder.externalId;
        }

        /**
         * Returns the external id given to the builder, not the engine's uid that uidLocal reads.
         */
        public String uid() {
            return externalId;
        }

        public static final class Builder extends User.Builder<External, Builder> {
            final String externalId;

            Builder(String externalId, String displayName) {
                this.externalId = externalId;
                // The name goes into the inherited field, so a later displayName(...) call on the
                // builder replaces it.
                this.displayName = displayName;
            }

            @NonNull
            @Override
            External build() {
                return new External(this);
            }
        }
    }

    /**
     * A guest that joins with a six-digit code.
     */
    public static class SixDigits extends User {
        public final String code;

        SixDigits(Builder builder) {
            super(builder);
            this.code = builder.code;
        }

        public String pin() {
            return code;
        }

        public static final class Builder extends User.Builder<SixDigits, Builder> {
            final String code;

            Builder(String code) {
                this.code = code;
            }

            @NonNull
            @Override
            SixDigits build() {
                return new SixDigits(this);
            }
        }
    }

    @NonNull
    public static External.Builder external(@NonNull String externalId, @NonNull String displayName) {
        return new External.Builder(externalId, displayName);
    }

    @NonNull
    public static SixDigits.Builder sixDigits(@NonNull String code) {
        return new SixDigits.Builder(code);
    }

    @NonNull
    static <U extends User> U with(@NonNull Builder<U, ?> builder) {
        // Calls build, so the result has the builder's concrete user type U.
        return builder.build();
    }

    private final String appid;
    private final String hap;
    private final int environment;
    private final boolean usapTurnDisabled;
    private final boolean localUdpDisabled;
    private final boolean attendeeSslPlugin;
    private final boolean advancedAnnotations;
    private final String liveTranslationLanguage;
    @Nullable
    private String displayName;
    @Nullable
    private String ip;
    @Nullable
    private Rtcc rtcc;
    /**
     * Volatile, so a status written by handleRegistration or onUnbind on one thread is seen by
     * status() on another.
     */
    @NonNull
    private volatile Status status = Status.UNREGISTERED;
    private int rosterLength;
    /** Tells this device's connection apart from the same user's others. */
    private final String suffix = Integer.toHexString(new java.util.Random().nextInt(0x10000));

    /**
     * Copies the builder's values, so later changes to the builder do not reach this user; only
     * displayName can change afterwards.
     */
    User(@NonNull Builder<?, ?> builder) {
        appid = builder.appid;
        hap = builder.hap;
        environment = builder.environment;
        usapTurnDisabled = builder.usapTurnDisabled;
        localUdpDisabled = builder.localUdpDisabled;
        attendeeSslPlugin = builder.attendeeSslPlugin;
        advancedAnnotations = builder.advancedAnnotations;
        liveTranslationLanguage = builder.liveTranslationLanguage;
        displayName = builder.displayName;
    }

    void onBind(@NonNull Rtcc rtcc) {
        this.rtcc = rtcc;
    }

    void onUnbind() {
        // Roster length and ip keep their last values.
        rtcc = null;
        status = Status.UNREGISTERED;
    }

    /**
     * The engine reports status 1 once the user is registered, with the length of its roster.
     */
    void handleRegistration(int status, int rosterLength) {
        // Only status 1 counts as registered; 0, 2 or any other value gives UNREGISTERED. The
        // Status constant itself is what gets posted, so receivers take a Status parameter.
        this.status = status == 1 ? Status.REGISTERED : Status.UNREGISTERED;
        this.rosterLength = rosterLength;
        // When not bound, the status and roster length are still stored, but no event is posted.
        if (rtcc != null) {
            rtcc.bus().post(this.status);
        }
    }

    @Nullable
    public Rtcc rtcc() { return rtcc; }
    @NonNull
    public Status status() { return status; }
    public int rosterLength() { return rosterLength; }
    public String appid() { return appid; }
    public String hap() { return hap; }
    public int environment() { return environment; }
    public boolean usapTurnDisabled() { return usapTurnDisabled; }
    public boolean localUdpDisabled() { return localUdpDisabled; }
    public boolean attendeeSslPlugin() { return attendeeSslPlugin; }
    public boolean advancedAnnotations() { return advancedAnnotations; }
    public String liveTranslationLanguage() { return liveTranslationLanguage; }
    @Nullable
    public String displayName() { return displayName; }
    @Nullable
    public String ip() { return ip; }

    void ip(@Nullable String ip) {
        this.ip = ip;
    }

    public void displayName(@Nullable String displayName) {
        this.displayName = displayName;
        // The name is stored even while unbound, but it reaches the engine only when
        // updateDisplayName runs while bound and the name is not null. Setting null sends nothing.
        updateDisplayName();
    }

    /**
     * Hands the display name to the engine.
     */
    void updateDisplayName() {
        if (rtcc != null && displayName != null) {
            Jni.nSetDisplayName(displayName);
        }
    }

    public String sid() {
        // Not cached: each call asks the engine.
        return Jni.nGetSid();
    }

    public String uidLocal() {
        return Jni.nGetUid();
    }

    public String suffix() {
        return suffix;
    }

    /** What the engine knows of the user beyond the builder's values: its uid. */
    @NonNull
    public android.os.Bundle extras() {
        // A new Bundle on each call, holding the single key "uid" with the engine's current uid.
        final android.os.Bundle extras = new android.os.Bundle();
        extras.putString("uid", uidLocal());
        return extras;
    }
}
