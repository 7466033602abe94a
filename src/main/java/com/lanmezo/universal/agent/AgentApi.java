package com.lanmezo.universal.agent;

import com.lanmezo.universal.agent.recording.RecordingV3Entity;
import com.lanmezo.universal.agent.registration.OldRegistration;
import com.lanmezo.universal.api.JsonApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The service's agent endpoints (JSON:API documents; the agent's token in the Authorization
 * header as "Token ...").
 */
public interface AgentApi {

    /** Registers the device with a temporary token of the agent's invitation. */
    @POST("api/v2/authorization-tokens")
    Call<JsonApi.Wrapper<OldRegistration>> register(@Body JsonApi.Wrapper<OldRegistration> registration);

    /** Swaps a refresh token for new tokens. */
    @FormUrlEncoded
    @POST("api/v3/oauth/token")
    Call<Tokens> refresh(@FieldMap Map<String, String> fields);

    /** The agent's identity, with its provider included. */
    @GET("api/v2/identities/me?include=provider")
    Call<JsonApi.Wrapper<Identity>> identity(@Header("Authorization") String authorization);

    @GET("api/v2/usecases/{id}")
    Call<JsonApi.Wrapper<Usecase>> usecase(@Header("Authorization") String authorization, @Path("id") String id);

    @DELETE("api/v2/pincodes/{id}")
    Call<Void> deletePincode(@Header("Authorization") String authorization, @Path("id") String id);

    /** Tells the service whether the agent takes the call of the guest that is ready. */
    @PUT("api/v2/pincodes/{pincode}/guest-ready")
    Call<Void> answerGuestReady(@Header("Authorization") String authorization, @Path("pincode") String pincode, @Body GuestReadyAnswer answer);

    @POST("api/v3/case_reports/{caseReportId}/recordings")
    Call<RecordingV3Entity> createRecording(@Header("Authorization") String authorization, @Path("caseReportId") String caseReportId);

    @PUT("api/v3/case_reports/{caseReportId}/recordings/start")
    Call<Void> startRecording(@Header("Authorization") String authorization, @Path("caseReportId") String caseReportId);

    @PUT("api/v3/case_reports/{caseReportId}/recordings/stop")
    Call<Void> stopRecording(@Header("Authorization") String authorization, @Path("caseReportId") String caseReportId);

    /** The tokens that a refresh answers. */
    class Tokens extends com.lanmezo.universal.agent.registration.RegistrationResponse {
        @com.squareup.moshi.Json(name = "access_token") String accessToken;
        @com.squareup.moshi.Json(name = "refresh_token") String refreshToken;

        @Override
        public String accessToken() {
            return accessToken;
        }

        @Override
        public String refreshToken() {
            return refreshToken;
        }
    }

    /** The agent's answer to a guest that is ready. */
    class GuestReadyAnswer {
        @com.squareup.moshi.Json(name = "accepted") final boolean accepted;

        GuestReadyAnswer(boolean accepted) {
            this.accepted = accepted;
        }
    }
}
