package ch.zenrizo.joe.api

import ch.zenrizo.joe.room.UserCoffeeMachine
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Service for managing the api connection for coffee machine function
 */
interface MachineApiService {


    /**
     * Call the api to save a [UserCoffeeMachine]
     * @param userCoffeeMachine User Machine
     * @return [ApiResponse] of the saved [UserCoffeeMachine]
     */
    @POST("coffee-machines/save")
    suspend fun sendCoffeeMachine(@Body userCoffeeMachine: UserCoffeeMachine) : ApiResponse<UserCoffeeMachine>

    /**
     * Call the api to delete a [UserCoffeeMachine] by MachineUid
     * @param machineUid Unique Identifier of a [UserCoffeeMachine]
     * @return [ApiResponse] with data [Unit]
     */
    @DELETE("coffee-machines/{uid}")
    suspend fun deleteCoffeeMachine(@Path(value = "uid") machineUid: String) : ApiResponse<Unit>
}
