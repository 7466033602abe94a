/*
 * Fetches a coffee machine image as a raw body, and size fills two path parts; for example, size
 * "200" with articleNo "123" requests coffee-machine-images/200/123_front_200px.png.
 */
package ch.zenrizo.joe.api

import com.skydoves.sandwich.ApiResponse

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path

interface CoffeeMachineIconApiService {

    @GET("coffee-machine-images/{size}/{articleNo}_front_{size}px.png")
    suspend fun getCoffeeMachineIcons(
        @Path("size") size: String,
        @Path("articleNo") articleNumber: String
    ): ApiResponse<ResponseBody>
}
