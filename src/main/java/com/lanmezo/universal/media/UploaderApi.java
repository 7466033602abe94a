package com.lanmezo.universal.media;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The media service: picture groups are created on the SDK's API; each picture is then put to the
 * upload URL its group returned.
 */
public interface UploaderApi {

    @POST("v3/picture-groups")
    Call<PictureGroupV3Response> createPictureGroup(@Header("Authorization") String authorization, @Body PictureGroupV3Request request);

    @PUT
    Call<ResponseBody> upload(@Url String url, @Header("Authorization") String authorization, @Body RequestBody body);
}
