package com.lanmezo.universal.guest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.model.Session;
import com.squareup.moshi.Json;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The guest side of the SDK (Universal.guest()): a guest with a pincode tells the service that it
 * is ready, the service tells the code's agent, and its answer says what the guest does next.
 */
public final class UniversalGuest {

    public interface NotifyAgentCallback {
        void onNotifyAgentSuccess(@NonNull Calls.Action action);

        void onNotifyAgentError();
    }

    /** The service's guest endpoint. */
    interface GuestApi {
        @POST("api/v2/pincodes/{pincode}/guest-ready")
        Call<Answer> notifyAgent(@Path("pincode") String pincode);
    }

    /** What the service answers: the action the guest takes. */
    static class Answer {
        @Json(name = "action") @Nullable Calls.Action action;
    }

    /** Tells the agent of the session's pincode that its guest is ready. */
    public void notifyAgent(@NonNull Session session, @NonNull NotifyAgentCallback callback) {
        String pincode = session.config.pin();
        if (pincode == null) {
            callback.onNotifyAgentError();
            return;
        }
        Apis.get(GuestApi.class, session.environment()).notifyAgent(pincode).enqueue(new Callback<Answer>() {
            @Override
            public void onResponse(@NonNull Call<Answer> call, @NonNull Response<Answer> response) {
                Answer answer = response.body();
                if (response.isSuccessful() && answer != null && answer.action != null) {
                    callback.onNotifyAgentSuccess(answer.action);
                } else {
                    callback.onNotifyAgentError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Answer> call, @NonNull Throwable t) {
                callback.onNotifyAgentError();
            }
        });
    }
}
