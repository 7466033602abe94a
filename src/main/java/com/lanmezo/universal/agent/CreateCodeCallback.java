package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * A method call on each response on createCode.
 */
public interface CreateCodeCallback {

    /**
     * Callback call on Success.
     * @param success the success response.
     */
    void onCreateCodeSuccess(@NonNull final Success success);

    /**
     * Callback call on Error.
     * @param error the error response.
     */
    void onCreateCodeError(@NonNull final Error error);

    /**
     * Occurred on Success.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        /**
         * Created Code
         */
        @NonNull public Code code() { return code; }

        /**
         * The created Code taken from the response; origin keeps the raw JSON:API wrapper.
         */
        @NonNull final Code code;

        protected Success(@NonNull final Holder<JsonApi.Wrapper<Pincode>> origin, @NonNull final Code code) {
            super(origin);
            this.code = code;
        }
    }

    /**
     * Occurred on Error.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        /**
         * Code creation in error.
         */
        @NonNull public CreateCode code() { return code; }

        /**
         * The request that failed, passed back so the caller knows which invitation it was.
         */
        @NonNull final CreateCode code;

        protected Error(@NonNull final Holder<JsonApi.Wrapper<Pincode>> origin, @NonNull final CreateCode code) {
            super(origin);
            this.code = code;
        }

        /**
         * Used for failures that have no response holder to pass on.
         */
        protected Error(@NonNull final CreateCode code) {
            this.code = code;
        }
    }
}
