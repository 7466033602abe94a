/*
 * Callback pair for an AR picture upload. Success carries the uploaded picture and hands the
 * response holder to ApiCallback, and Error carries nothing.
 */
package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * The answer of an AR picture's upload.
 */
public interface ArPictureUploadCallback {

    void onUploadPictureSuccess(@NonNull Success success);

    void onUploadPictureError(@NonNull Error error);

    class Success extends ApiCallback<JsonApi.Wrapper<ArPictureUpload>> {
        @NonNull final ArPictureUpload upload;

        @NonNull
        public ArPictureUpload upload() {
            return upload;
        }

        /**
         * Package-private, so only this package creates a Success.
         */
        Success(@NonNull final Holder<JsonApi.Wrapper<ArPictureUpload>> origin, @NonNull final ArPictureUpload upload) {
            super(origin);
            this.upload = upload;
        }
    }

    class Error {
        Error() {
        }
    }
}
