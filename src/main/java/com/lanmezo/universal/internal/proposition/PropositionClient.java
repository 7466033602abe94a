/*
 * Sends proposition actions to the backend through the Retrofit PropositionApi resolved for the
 * session's environment, and each request carries an authorization header built from the session
 * config hash. accept and cancel issue the same patch call and differ only in the JSON body that
 * sets the state. sign encodes a bitmap as PNG and uploads it as a multipart file. Every request
 * is enqueued asynchronously, and its outcome maps to one of three callback methods: no response,
 * non-2xx response, or success. Each method returns the Call so the caller can cancel the request.
 */
package com.lanmezo.universal.internal.proposition;

import android.graphics.Bitmap;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.model.Session;

import java.io.ByteArrayOutputStream;

import net.midanex.sdk.util.OldLogger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PropositionClient {

    private static final OldLogger log = OldLogger.get("PropositionClient");

    /**
     * onFailure means no response arrived (for example, no network) and maps to onAcceptFailure. A
     * response outside 200-299 maps to onAcceptError, and only a 2xx response reaches
     * onAcceptSuccess.
     */
    static Call<?> accept(final Session session, final String propositionId, @NonNull final AcceptCallback callback) {
        log.d("accept()");
        final Call<Void> call = api(session.environment())
                .patch(Headers.Authorization.TokenReference.with(session.config.hash()), propositionId, patchAccept());
        call.enqueue(new Callback<Void>() {

            @Override
            public void onFailure(@NonNull final Call<Void> call, final @NonNull Throwable t) {
                log.e("accept.onFailure(): %s", t);
                callback.onAcceptFailure();
            }

            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                if (!response.isSuccessful()) {
                    log.e("accept.onResponse() " + response.code() + " " + response.message());
                    callback.onAcceptError();
                    return;
                }
                log.d("accept.onResponse()");
                callback.onAcceptSuccess();
            }
        });
        return call;
    }

    /**
     * Asks Apis for the API on every call; this class keeps no instance of its own.
     */
    public static PropositionApi api(final Environment env) {
        return Apis.get(PropositionApi.class, env);
    }

    /**
     * Exactly one method runs per request: Error for a non-2xx response, Failure when no response
     * arrived, Success for a 2xx response.
     */
    interface AcceptCallback {

        void onAcceptError();

        void onAcceptFailure();

        void onAcceptSuccess();
    }

    interface CancelCallback {

        void onCancelError();

        void onCancelFailure();

        void onCancelSuccess();
    }

    interface SignCallback {

        void onSignError();

        void onSignFailure();

        void onSignSuccess();
    }

    /**
     * Same flow as accept, with the body that sets the state to canceled.
     */
    static Call<?> cancel(final Session session, final String propositionId, @NonNull final CancelCallback callback) {
        log.d("cancel()");
        final Call<Void> call = api(session.environment())
                .patch(Headers.Authorization.TokenReference.with(session.config.hash()), propositionId, patchCancel());
        call.enqueue(new Callback<Void>() {

            @Override
            public void onFailure(@NonNull final Call<Void> call, final @NonNull Throwable t) {
                log.e("cancel.onFailure(): %s", t);
                callback.onCancelFailure();
            }

            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                if (!response.isSuccessful()) {
                    log.e("cancel.onResponse() " + response.code() + " " + response.message());
                    callback.onCancelError();
                    return;
                }
                log.d("cancel.onResponse()");
                callback.onCancelSuccess();
            }
        });
        return call;
    }

    /**
     * The state string in the body must match a Proposition.State wire value, here accepted.
     */
    @NonNull
    private static RequestBody patchAccept() {
        return RequestBody.create(MediaType.get("application/json"), "{\"proposition\":{\"state\":\"accepted\"}}");
    }

    @NonNull
    private static RequestBody patchCancel() {
        return RequestBody.create(MediaType.get("application/json"), "{\"proposition\":{\"state\":\"canceled\"}}");
    }

    /**
     * Encoding runs synchronously on the calling thread before the request is queued; only the
     * upload itself is asynchronous.
     */
    static Call<?> sign(final Session session, final String propositionId, final Bitmap signature, @NonNull final SignCallback callback) {
        log.d("sign()");
        // Times the PNG encoding and byte copy for the debug log.
        final long start = SystemClock.elapsedRealtime();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
        final RequestBody requestBody = RequestBody.create(MediaType.get("image/png"), baos.toByteArray());
        log.d("toByteArray in " + (SystemClock.elapsedRealtime() - start) + "ms");
        // The multipart form field and its file name are both "file".
        final Call<Void> call = api(session.environment())
                .sign(Headers.Authorization.TokenReference.with(session.config.hash()), propositionId, MultipartBody.Part.createFormData("file", "file", requestBody));
        call.enqueue(new Callback<Void>() {

            @Override
            public void onFailure(@NonNull final Call<Void> call, final @NonNull Throwable t) {
                log.e("sign.onFailure(): %s", t);
                callback.onSignFailure();
            }

            @Override
            public void onResponse(@NonNull final Call<Void> call, @NonNull final Response<Void> response) {
                if (!response.isSuccessful()) {
                    log.e("sign.onResponse() " + response.code() + " " + response.message());
                    callback.onSignError();
                    return;
                }
                log.d("sign.onResponse()");
                callback.onSignSuccess();
            }
        });
        return call;
    }
}
