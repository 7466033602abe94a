/*
 * Sends one media's image with a PUT to the upload URL and Bearer token stored in its metadata,
 * through the API client for the metadata's environment. upload enqueues the request and returns
 * the Call at once. UploaderCallback then reports the outcome to the UploaderService: a 2xx status
 * goes to onUploadSuccess, any other HTTP status to onUploadError, and a request with no answer to
 * onUploadFailure.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;

import net.midanex.sdk.util.OldLogger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts one media's image to the upload URL of its picture group, with the group's upload token.
 */
class UploaderClient {

    private static final OldLogger log = OldLogger.get("UploaderClient");

    static Call<ResponseBody> upload(@NonNull Metadata metadata, @NonNull Media media, @NonNull UploaderCallback callback) {
        // The content type follows the metadata: PNG gets image/png, and every other extension,
        // JPG included, gets image/jpeg.
        final RequestBody body = RequestBody.create(MediaType.parse(metadata.extension() == Metadata.Extension.PNG ? "image/png" : "image/jpeg"), media.image());
        final Call<ResponseBody> call = Apis.get(UploaderApi.class, Environment.with(metadata.environment()))
                .upload(metadata.uploadUrl(), "Bearer " + metadata.uploadToken(), body);
        // Runs asynchronously, so the result arrives only through the callback; the returned Call
        // lets the caller keep a handle on the request.
        call.enqueue(callback);
        return call;
    }

    /**
     * A non-2xx answer moves the media aside (onUploadError); a request that did not complete
     * reschedules it (onUploadFailure).
     */
    static class UploaderCallback implements Callback<ResponseBody> {

        private final UploaderService service;
        private final Media media;
        private final Metadata metadata;

        UploaderCallback(UploaderService service, Media media, Metadata metadata) {
            this.service = service;
            this.media = media;
            this.metadata = metadata;
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            // isSuccessful means a 2xx status: 201 counts as success, while 404 or 500 goes to
            // onUploadError.
            if (response.isSuccessful()) {
                service.onUploadSuccess(media, metadata);
            } else {
                log.e("upload.onResponse() " + response.code());
                service.onUploadError(media, metadata);
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            // Reached when no HTTP answer came back at all, for example on a network error, not
            // for error statuses.
            log.e("upload.onFailure(): %s", t);
            service.onUploadFailure(media, metadata);
        }
    }
}
