package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Gives each request a new id (X-Request-Id), by which a request is found in the service's logs.
 */
final class RequestIdInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("X-Request-Id", UUID.randomUUID().toString())
                .build());
    }
}
