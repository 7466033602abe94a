/*
 * Declares two POST endpoints: one asks the server whether the app version in the request is
 * supported, and the other creates a customer support call entry. Both send a request object as
 * the body and get a typed response inside ApiResponse.
 */
package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.CustomerSupportCallRequest
import ch.zenrizo.joe.api.model.CustomerSupportCallResponse
import ch.zenrizo.joe.api.model.SupportedVersionRequest
import ch.zenrizo.joe.api.model.SupportedVersionResponse

import com.skydoves.sandwich.ApiResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface GeneralService {

    @POST("supported-version/check")
    suspend fun checkVersionSupported(
        @Body request: SupportedVersionRequest
    ): ApiResponse<SupportedVersionResponse>

    @POST("customer-support/create-entry")
    suspend fun createCustomerSupportCallEntry(
        @Body request: CustomerSupportCallRequest
    ): ApiResponse<CustomerSupportCallResponse>
}
