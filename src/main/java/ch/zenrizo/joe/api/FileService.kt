/*
 * Downloads a document as a raw body, with documentType inserted without encoding, so any slashes
 * in it create extra path segments.
 */
package ch.zenrizo.joe.api

import com.skydoves.sandwich.ApiResponse

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path

interface FileService {

    @GET("documents/{documentType}/{filename}")
    suspend fun downloadFile(
        @Path(value = "documentType", encoded = true) documentType: String,
        @Path("filename") filename: String
    ): ApiResponse<ResponseBody>
}
