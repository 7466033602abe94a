package com.lanmezo.universal.internal.proposition;

import com.lanmezo.universal.api.Headers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The propositions of a call on the SDK's API: their state is changed (accepted, canceled) and a
 * signature is posted.
 */
interface PropositionApi {
    @PATCH("v3/propositions/{id}")
    Call<Void> patch(@Header("Authorization") Headers.Authorization.Value authorization, @Path("id") String propositionId, @Body RequestBody body);

    @Multipart
    @POST("v3/propositions/{id}/signature")
    Call<Void> sign(@Header("Authorization") Headers.Authorization.Value authorization, @Path("id") String propositionId, @Part MultipartBody.Part file);
}
