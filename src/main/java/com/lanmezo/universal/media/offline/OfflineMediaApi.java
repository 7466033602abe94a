package com.lanmezo.universal.media.offline;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The offline media service: a session for a number of files, then each file sent as a multipart
 * part to the upload URL the session returned.
 */
public interface OfflineMediaApi {

    @POST("v3/offline-media-sessions")
    Call<ResponseBody> createOfflineMediaSession(@Header("Authorization") String authorization, @Body OfflineMediaSession.Request request);

    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String url, @Header("Authorization") String authorization, @Part MultipartBody.Part name, @Part MultipartBody.Part file);
}
