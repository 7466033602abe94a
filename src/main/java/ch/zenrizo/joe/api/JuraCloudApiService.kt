package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.PhoneAndCountryResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET

/**
 * Service for managing the connection with the cloud Api
 */
interface JuraCloudApiService {

    /**
     * Call the phone API to get the Day Phone Number
     * @return [ApiResponse] with the Day Phone Number as [PhoneAndCountryResponse]
     */
    @GET("redirects/phonenumber.php")
    suspend fun getPhoneNumber(): ApiResponse<PhoneAndCountryResponse>
}
