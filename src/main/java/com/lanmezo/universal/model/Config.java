package com.lanmezo.universal.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.Code;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.fcm.messages.GuestReady;

/**
 * What a scenario is started with: the link and its environment, the call it names, and the
 * caller's role. Setters return the config, so that it is built in one chain.
 */
public class Config {

    /** Whether the caller is asked for a display name before the call, and whether it may stay empty. */
    public enum DisplayNameMode {
        NONE,
        OPTIONAL,
        MANDATORY
    }

    @Nullable private Environment environment;
    @Nullable private Uri uri;
    @Nullable private String reference;
    @Nullable private String calleeId;
    @Nullable private String callNotStartedUrl;
    @Nullable private String hash;
    @NonNull private Session.Role role = Session.Role.GUEST;
    @Nullable private String pin;
    @Nullable private String mpi;
    @Nullable private Code code;
    @Nullable private GuestReady guestReady;
    @Nullable private String displayName;
    @NonNull private DisplayNameMode displayNameMode = DisplayNameMode.NONE;
    private boolean ignoreConsent;

    @NonNull
    public Config environment(@NonNull Environment environment) {
        this.environment = environment;
        return this;
    }

    /**
     * The environment given, else the one of the link.
     */
    @NonNull
    public Environment environment() {
        if (environment == null) {
            environment = uri != null ? Environment.with(uri) : Environment.with("");
        }
        return environment;
    }

    @NonNull
    public Config uri(@Nullable Uri uri) {
        this.uri = uri;
        return this;
    }

    @Nullable
    public Uri uri() {
        return uri;
    }

    @NonNull
    public Config reference(@Nullable String reference) {
        this.reference = reference;
        return this;
    }

    @NonNull
    public Config calleeId(@Nullable String calleeId) {
        this.calleeId = calleeId;
        return this;
    }

    @NonNull
    public Config callNotStartedUrl(@Nullable String callNotStartedUrl) {
        this.callNotStartedUrl = callNotStartedUrl;
        return this;
    }

    @NonNull
    public Config hash(@Nullable String hash) {
        this.hash = hash;
        return this;
    }

    /**
     * The hash given, else the call the link names.
     */
    @Nullable
    public String hash() {
        return hash != null ? hash : calleeId;
    }

    @NonNull
    public Config role(@NonNull Session.Role role) {
        this.role = role;
        return this;
    }

    @NonNull
    public Session.Role role() {
        return role;
    }

    @NonNull
    public Config pin(@Nullable String pin) {
        this.pin = pin;
        return this;
    }

    /** The pincode a guest calls with. */
    @Nullable
    public String pin() {
        return pin;
    }

    @NonNull
    public Config mpi(@Nullable String mpi) {
        this.mpi = mpi;
        return this;
    }

    /** The meeting point an attendee joins. */
    @Nullable
    public String mpi() {
        return mpi;
    }

    @NonNull
    public Config code(@Nullable Code code) {
        this.code = code;
        return this;
    }

    /** The agent's code a host calls its guest with. */
    @Nullable
    public Code code() {
        return code;
    }

    @NonNull
    public Config guestReady(@Nullable GuestReady guestReady) {
        this.guestReady = guestReady;
        return this;
    }

    /** The guest's ready message that a host answers. */
    @Nullable
    public GuestReady guestReady() {
        return guestReady;
    }

    @NonNull
    public Config displayName(@Nullable String displayName) {
        this.displayName = displayName;
        return this;
    }

    /** The name the caller shows in the call; the link's display name when none was given. */
    @Nullable
    public String displayName() {
        return displayName != null ? displayName : reference;
    }

    @NonNull
    public Config displayNameMode(@NonNull DisplayNameMode displayNameMode) {
        this.displayNameMode = displayNameMode;
        return this;
    }

    @NonNull
    public DisplayNameMode displayNameMode() {
        return displayNameMode;
    }

    @NonNull
    public Config ignoreConsent(boolean ignoreConsent) {
        this.ignoreConsent = ignoreConsent;
        return this;
    }

    /** Whether the use case's consent is not asked (it was given elsewhere). */
    public boolean ignoreConsent() {
        return ignoreConsent;
    }

    @Nullable
    public String reference() {
        return reference;
    }

    @Nullable
    public String calleeId() {
        return calleeId;
    }

    @Nullable
    public String callNotStartedUrl() {
        return callNotStartedUrl;
    }
}
