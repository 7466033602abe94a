/*
 * Gives Retrofit callbacks read access to the call, response and error of a finished request,
 * bundled in an immutable Holder. Subclasses pass a Holder to the protected constructor. The
 * no-argument constructor leaves holder null, and then call(), response() and throwable() all
 * return null.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ApiCallback<T> {

    public static class Holder<T> {

        /**
         * Success form: throwable is null, so callers can tell the outcome by which of response
         * and throwable is set.
         */
        public static <T> Holder<T> hold(
                @NonNull Call<T> call,
                @NonNull Response<T> response
        ) {
            return new Holder<>(call, response, null);
        }

        public static <T> Holder<T> hold(
                @NonNull Call<T> call,
                @NonNull Throwable throwable
        ) {
            // Failure form: response is null and only the throwable describes the outcome.
            return new Holder<>(call, null, throwable);
        }

        public static <T> Holder<T> hold(
                @Nullable Call<T> call,
                @Nullable Response<T> response,
                @Nullable Throwable throwable
        ) {
            return new Holder<>(call, response, throwable);
        }

        /**
         * Copies the three values of another callback so its outcome can be handed on to a new
         * callback; any of them may be null.
         */
        public static <T> Holder<T> hold(@NonNull ApiCallback<T> other) {
            return new Holder<>(other.call(), other.response(), other.throwable());
        }

        @Nullable
        private final Call<T> call;

        @Nullable
        private final Throwable throwable;

        @Nullable
        private final Response<T> response;

        private Holder(@Nullable Call<T> call, @Nullable Response<T> response, @Nullable Throwable throwable) {
            this.call = call;
            this.response = response;
            this.throwable = throwable;
        }
    }

    @Nullable
    private final Holder<T> holder;

    protected ApiCallback() {
        holder = null;
    }

    protected ApiCallback(
            @NonNull Holder<T> holder
    ) {
        this.holder = holder;
    }

    @Nullable
    public Call<T> call() {
        return holder != null ? holder.call : null;
    }

    @Nullable
    public Response<T> response() {
        return holder != null ? holder.response : null;
    }

    @Nullable
    public Throwable throwable() {
        return holder != null ? holder.throwable : null;
    }
}
