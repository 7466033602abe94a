/*
 * An OkHttp interceptor that logs each request and its response through the SDK logger. The level
 * can be changed with setLevel while calls run.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the SDK's API traffic to the SDK logger, as much of it as the level asks (NONE by default).
 */
public final class HttpLoggingInterceptor implements Interceptor {

    /**
     * Intercept compares levels by declaration order, so each constant logs everything the earlier
     * ones do.
     */
    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    @NonNull private volatile Level level = Level.NONE;

    @NonNull
    public Level getLevel() {
        return level;
    }

    public void setLevel(@NonNull Level level) {
        this.level = level;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // The level is read once into a local, so a setLevel during the exchange cannot make the
        // request and response lines follow different levels.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Universal.logger().d("--> %s %s", request.method(), request.url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            Universal.logger().d("%s", request.headers());
        }
        Response response = chain.proceed(request);
        Universal.logger().d("<-- %d %s", response.code(), response.request().url());
        if (level.compareTo(Level.HEADERS) >= 0) {
            Universal.logger().d("%s", response.headers());
        }
        if (level == Level.BODY) {
            // peekBody with Long.MAX_VALUE copies the whole body into memory and leaves the
            // response's own body unread for the caller.
            Universal.logger().d("%s", response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
