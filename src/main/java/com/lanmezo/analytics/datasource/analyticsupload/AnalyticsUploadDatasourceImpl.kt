/*
 * Uploads one analytics chunk as a multipart request with "name" and "file" parts and a bearer
 * token, and turns a non-successful HTTP reply into NotSuccessfulResponseException. The public
 * upload swallows the listed exceptions after logging them, so callers get no signal of failure.
 */
package com.lanmezo.analytics.datasource.analyticsupload

import android.util.Log

import com.lanmezo.analytics.datasource.AnalyticsUploadDatasource
import com.lanmezo.httpclient.LanmeZoHeaders
import com.lanmezo.pratik.exceptions.NotSuccessfulResponseException
import com.lanmezo.pratik.logs.Logger

import java.io.IOException

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class AnalyticsUploadDatasourceImpl @Inject constructor(
    private val analyticsUploadApi: AnalyticsUploadApi
) : AnalyticsUploadDatasource {
    private fun tryUpload(uploadUrl: String, token: String, chunk: ByteArray, fileName: String) {
        val name = MultipartBody.Part.createFormData("name", fileName)
        // Offset 0 and length chunk.size send the whole array as an octet-stream body.
        val file = MultipartBody.Part.createFormData("file", fileName, chunk.toRequestBody("application/octet-stream".toMediaTypeOrNull(), 0, chunk.size))
        // execute() is synchronous and blocks whichever thread calls upload, since upload does not
        // switch context itself.
        val response = analyticsUploadApi.upload(uploadUrl, LanmeZoHeaders.Authorization.Bearer(token = token), name, file).execute()
        if (!response.isSuccessful)
            throw NotSuccessfulResponseException(httpCode = response.code(), errorBody = response.errorBody())
    }
    override suspend fun upload(
        uploadUrl: String,
        token: String,
        chunk: ByteArray,
        fileName: String
    ) {
        // Each caught case only logs and returns normally, so a failed upload looks the same as a
        // successful one to the caller.
        try {
            tryUpload(uploadUrl, token, chunk, fileName)
        } catch (exception: IOException ) {
            Log.e(Logger.tag, "Unable to reach the server", exception)
        } catch (exception: RuntimeException) {
            Log.e(Logger.tag, "Unable to reach the server", exception)
        } catch (exception: NotSuccessfulResponseException) {
            Log.e(Logger.tag, "Server respond with an error", exception)
        }
    }
}
