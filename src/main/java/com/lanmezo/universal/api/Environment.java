package com.lanmezo.universal.api;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The service platform that a link belongs to, named by its base URL (scheme and host of the link).
 */
public final class Environment {

    public static final Environment PROD = new Environment("https://mobile.lanmezo.com/");

    @NonNull
    private final String baseUrl;

    private Environment(@NonNull String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The platform of an http(s) link: its scheme and authority.
     */
    @NonNull
    public static Environment with(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        String authority = uri.getEncodedAuthority();
        boolean http = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (!http || TextUtils.isEmpty(authority)) {
            return PROD;
        }
        return new Environment(scheme.toLowerCase() + "://" + authority + "/");
    }

    /**
     * The platform named by a custom-scheme link's path: its first segment as host, else PROD.
     */
    @NonNull
    public static Environment with(@Nullable String path) {
        String host = path == null ? "" : path.replaceAll("^/+", "").split("/", 2)[0];
        if (!host.contains(".")) {
            return PROD;
        }
        return new Environment("https://" + host + "/");
    }

    @NonNull
    public String baseUrl() {
        return baseUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Environment && ((Environment) o).baseUrl.equals(baseUrl);
    }

    @Override
    public int hashCode() {
        return baseUrl.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return baseUrl;
    }
}
