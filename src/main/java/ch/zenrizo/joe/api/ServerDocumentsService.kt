package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.VersionCheckResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Definition of Api end point for providing document information
 */
interface ServerDocumentsService {

    /**
     * Compare current Documents Version with server storage to provide newest Version
     * @param currentGlobalVersion Current Global Knowledge Version
     * @return [ApiResponse] of [VersionCheckResponse]
     */
    @GET("documents/version-check/{currentGlobalVersion}")
    suspend fun checkVersion(@Path("currentGlobalVersion") currentGlobalVersion: Float): ApiResponse<VersionCheckResponse>
}
