/*
 * A Retrofit multipart POST to a URL given on each call. It carries an Authorization header and
 * two parts, a name and a file.
 */
package com.lanmezo.analytics.datasource.analyticsupload

import com.lanmezo.httpclient.LanmeZoHeaders
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface AnalyticsUploadApi {
    @Multipart
    @POST
    fun upload(
        @Url uploadUrl: String,
        @Header("Authorization") authorization: LanmeZoHeaders.Authorization,
        @Part name: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): Call<AnalyticsUploadResponseEntity>
}
