package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;

/**
 * A method call on each response on DeleteCode.
 */
public interface DeleteCodeCallback {

    /**
     * Callback call on Success.
     * @param success the success response.
     */
    void onDeleteCodeSuccess(@NonNull final Success success);

    /**
     * Callback call on Error.
     * @param error the error response.
     */
    void onDeleteCodeError(@NonNull final Error error);

    /**
     * Occurred on Success.
     */
    class Success extends ApiCallback<Void> {

        /**
         * Deleted Code.
         */
        @NonNull final Code code;
        public @NonNull Code code() { return code; }

        /**
         * Typed on Void because a deletion yields no payload. The deleted Code is passed alongside
         * it instead.
         */
        protected Success(@NonNull final Holder<Void> origin, @NonNull final Code code) {
            super(origin);
            this.code = code;
        }
    }

    /**
     * Occurred on Error.
     */
    class Error extends ApiCallback<Void> {

        /**
         * Code deletion in error
         */
        @NonNull final Code code;
        public @NonNull Code code() { return code; }

        /**
         * Keeps the code that could not be deleted, so the caller can retry or report it.
         */
        protected Error(@NonNull final Holder<Void> origin, @NonNull final Code code) {
            super(origin);
            this.code = code;
        }

        /**
         * Used for failures that have no response holder to pass on.
         */
        protected Error(@NonNull final Code code) {
            this.code = code;
        }
    }
}
