package com.lanmezo.universal.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.Environment;

/**
 * What a scenario is started with: the link and its environment, the call it names, and the
 * caller's role. Setters return the config, so that it is built in one chain.
 */
public class Config {

    @Nullable private Environment environment;
    @Nullable private Uri uri;
    @Nullable private String reference;
    @Nullable private String calleeId;
    @Nullable private String callNotStartedUrl;
    @Nullable private String hash;
    @NonNull private Session.Role role = Session.Role.GUEST;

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
}
