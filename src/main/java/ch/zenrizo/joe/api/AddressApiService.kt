/*
 * Declares Retrofit endpoints for listing, creating, updating and deleting the user's addresses.
 * Each is a suspend call whose result comes back wrapped in a Sandwich ApiResponse, and callers
 * check that value for success or failure. Update and delete put the address id into the URL path.
 */
package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.UserAddressList

import com.skydoves.sandwich.ApiResponse

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AddressApiService {

    @GET("addresses/user")
    suspend fun getAllAddressesForUser(): ApiResponse<List<UserAddressList>>

    @POST("addresses/create")
    suspend fun addNewUserAddress(@Body userAddressList: UserAddressList):
            ApiResponse<UserAddressList>

    @PUT("addresses/update/{id}")
    suspend fun editUserAddress(
        @Path("id") addressId: String,
        @Body userAddressList: UserAddressList
    ):ApiResponse<UserAddressList>

    @DELETE("addresses/{addressId}")
    suspend fun deleteAddress(
        @Path("addressId") addressId: String
    ): ApiResponse<ResponseBody>

}
