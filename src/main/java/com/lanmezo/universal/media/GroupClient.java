/*
 * Creates a picture group on the uploader API: createGroup picks credentials, builds a Retrofit
 * call for the matching environment, enqueues it and reports to a GroupCallback. Network errors,
 * non-success responses and empty bodies all go to onGroupFailure. Success passes the metadata's
 * local group together with the response body. GroupCallback keeps the metadata and request so a
 * subclass can resend the same request later through replayRequest.
 */
package com.lanmezo.universal.media;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.HttpLoggingInterceptor;
import com.lanmezo.universal.extensions.UniversalExtensionKt;
import com.lanmezo.universal.model.Session;

import java.util.Random;

import net.midanex.sdk.util.OldLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GroupClient {

    private static final OldLogger log = OldLogger.get("UploaderClient");

    static OldLogger getLog() {
        return log;
    }

    static void createGroup(@NonNull final Metadata metadata, @NonNull final PictureGroupV3Request request, @NonNull final GroupCallback callback) {
        // Log API body if possible
        if (Apis.loggingInterceptor().getLevel() == HttpLoggingInterceptor.Level.BODY)
            Universal.logger().i(String.valueOf(request));
        // Token comes from the agent, or from the current session otherwise
        String token;
        Environment environment;
        Agent agent = com.lanmezo.universal.Universal.agent().get();
        // The agent's token and environment are used only when an agent exists and has a token;
        // otherwise the session's config hash and environment are used.
        if (agent == null || agent.token() == null) {
            Session session = UniversalExtensionKt.getSession();
            //noinspection ConstantConditions
            token = session != null ? session.config().hash() : null;
            environment = session.environment();
        } else {
            token = agent.token();
            environment = agent.environment();
        }
        String credentials = Headers.Authorization.PlaneTokenV3.with(token).toString();
        Call<PictureGroupV3Response> call = get(environment).createPictureGroup(credentials, request);
        call.enqueue(new retrofit2.Callback<PictureGroupV3Response>() {
            @Override
            public void onFailure(@NonNull Call<PictureGroupV3Response> call, @NonNull Throwable t) {
                getLog().e("onFailure(): %s", t);
                callback.onGroupFailure();
            }

            @Override
            public void onResponse(@NonNull Call<PictureGroupV3Response> call, @NonNull Response<PictureGroupV3Response> response) {
                // A successful response without a body counts as a failure, so onGroupSuccess
                // always receives a non-null body.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onGroupFailure();
                    return;
                }
                callback.onGroupSuccess(metadata.localGroup(), response.body());
            }
        });
    }

    private static UploaderApi get(Environment environment) {
        return Apis.get(UploaderApi.class, environment);
    }

    abstract static class GroupCallback {

        private final Random random = new Random();

        private final Metadata metadata;
        private final PictureGroupV3Request request;

        GroupCallback(Metadata metadata, PictureGroupV3Request request) {
            this.metadata = metadata;
            this.request = request;
        }

        abstract void onGroupSuccess(String groupUuid, PictureGroupV3Response response);

        public abstract void onGroupFailure();

        protected void replayRequest(GroupCallback callback) {
            // new Handler() binds to the calling thread's Looper, so this must run on a looper
            // thread; Retrofit on Android calls back on the main thread, so calling it from
            // onGroupFailure works. The delay is nextInt(5000) + 1, which spreads retries over 1
            // to 5000 ms.
            new Handler().postDelayed(() -> {
                GroupClient.createGroup(metadata, request, callback);
            }, (random.nextInt(5000) + 1));
        }

    }

}
