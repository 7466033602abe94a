package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.AppSetting
import ch.zenrizo.joe.api.model.UserDataResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Service for managing the connection with the JOE Api
 */
interface UserApiService {

    /**
     * Create the JOE User Space
     * @return [ApiResponse] of UserDataModel (Success)
     */
    @GET("users/create")
    suspend fun createJOEAccount(): ApiResponse<UserDataResponse>

    /**
     * Force an update with the user data
     * @return [ApiResponse] of UserDataModel (Success)
     */
    @GET("users/update")
    suspend fun updateUserData(): ApiResponse<UserDataResponse>

    /**
     * Get the JOE User information
     * @return [ApiResponse] of UserDataModel (Success)
     */
    @GET("users/get-user")
    suspend fun getUserData(): ApiResponse<UserDataResponse>

    /**
     * Delete user
     * @return [ApiResponse] with Data Unit
     */
    @DELETE("users")
    suspend fun deleteJOEAccount(): ApiResponse<Unit>

    /**
     * Create a APP Preferences for user on Api side
     * @param body [AppSetting] object to set the User App Settings
     * @return [ApiResponse] UserAppSettings if everything went well
     */
    @POST("app-settings/create")
    suspend fun createUserAppSetting(@Body body: AppSetting) : ApiResponse<AppSetting>

    /**
     * Update a APP Preferences for user on Api side
     * @param body [AppSetting] object to update the User App Settings
     * @return [ApiResponse] UserAppSettings if everything went well
     */
    @PUT("app-settings/update")
    suspend fun updateUserAppSetting(@Body body: AppSetting) : ApiResponse<AppSetting>
}
