package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.EmailRegexResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET

/**
 * Api Service that contain all the API end points for Misc functions
 */
interface MiscApiService {

    /**
     * Returns the email validation pattern as [EmailRegexResponse].
     */
    @GET("misc/email-verfication")
    suspend fun getEmailRegex(): ApiResponse<EmailRegexResponse>
}
