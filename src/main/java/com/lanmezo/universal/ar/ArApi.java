package com.lanmezo.universal.ar;

import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.JsonApi;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The service's endpoint for pictures taken in AR (a JSON:API document).
 */
interface ArApi {
    @POST("api/v3/pictures")
    Call<JsonApi.Wrapper<ArPictureUpload>> upload(@Header("Authorization") Headers.Authorization.Value authorization, @Body JsonApi.Wrapper<ArPictureUpload> upload);
}
