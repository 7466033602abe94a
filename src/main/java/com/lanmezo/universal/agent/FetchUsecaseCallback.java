/*
 * Models the two outcomes of a usecase fetch. A Success carries the parsed Usecase, and an Error
 * carries only the response holder. Both extend ApiCallback, so the original response stays
 * reachable from either.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * A method call on each response on fetchUsecase.
 */
public interface FetchUsecaseCallback {

    void onFetchUsecaseSuccess(@NonNull final Success success);

    void onFetchUsecaseError(@NonNull final Error error);

    class Success extends ApiCallback<JsonApi.Wrapper<Usecase>> {
        @NonNull final Usecase usecase;

        @NonNull public Usecase usecase() { return usecase; }

        /**
         * Protected, so only subclasses or classes in this package can create a Success. The
         * usecase must be non-null.
         */
        protected Success(@NonNull final Holder<JsonApi.Wrapper<Usecase>> origin, @NonNull final Usecase usecase) {
            super(origin);
            this.usecase = usecase;
        }
    }

    class Error extends ApiCallback<JsonApi.Wrapper<Usecase>> {
        /**
         * Carries no parsed data; callers have to look at the holder passed to ApiCallback to
         * learn what went wrong.
         */
        protected Error(@NonNull final Holder<JsonApi.Wrapper<Usecase>> origin) {
            super(origin);
        }
    }
}
