/*
 * Declares Retrofit endpoints for reference data: titles, country ids, country details, customer
 * support availability and the agency for a country. Titles and country ids take no input. Country
 * details are requested with a POST body, while availability and agency pass the country as a
 * query parameter.
 */
package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.Countries
import ch.zenrizo.joe.api.model.CountryAgency
import ch.zenrizo.joe.api.model.CountryDetailsResponse
import ch.zenrizo.joe.api.model.DcsAvailability
import ch.zenrizo.joe.api.model.Titles
import ch.zenrizo.joe.api.requests.CountryDetailsRequest

import com.skydoves.sandwich.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DefinitionsApiService {
    @GET("definitions/titles")
    suspend fun getTitles(): ApiResponse<List<Titles>>

    @GET("definitions/country-ids")
    suspend fun getCountries(): ApiResponse<List<Countries>>

    @POST("definitions/country-details")
    suspend fun getCountryDetails(
        @Body request: CountryDetailsRequest
    ): ApiResponse<CountryDetailsResponse>

    /**
     * Unlike the other calls here, this path sits under customer-support rather than definitions.
     */
    @GET("customer-support/availability")
    suspend fun getDcsAvailability(
        @Query("country") country: String
    ): ApiResponse<DcsAvailability>

    @GET("definitions/country-agency")
    suspend fun getCountryAgency(
        @Query("country") country: String
    ): ApiResponse<CountryAgency>
}
