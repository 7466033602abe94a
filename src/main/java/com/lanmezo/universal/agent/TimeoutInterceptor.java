package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets one request carry its own timeout, in seconds, in a "Timeout" header; the header itself is
 * not sent. Requests without it keep the client's timeouts.
 */
public class TimeoutInterceptor implements Interceptor {

    static final String HEADER = "Timeout";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String timeout = request.header(HEADER);
        if (timeout == null) {
            return chain.proceed(request);
        }
        int seconds = Integer.parseInt(timeout.trim());
        return chain.withConnectTimeout(seconds, TimeUnit.SECONDS)
                .withReadTimeout(seconds, TimeUnit.SECONDS)
                .withWriteTimeout(seconds, TimeUnit.SECONDS)
                .proceed(request.newBuilder().removeHeader(HEADER).build());
    }
}
