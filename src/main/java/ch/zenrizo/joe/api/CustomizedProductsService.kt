/*
 * Declares Retrofit endpoints that create, reorder, reparameterize and delete customized products.
 * Creating a product and updating its parameters both return a CustomizedProductResponse, and a
 * position update returns a list of positions. Delete returns Unit, so it reports only success or
 * failure.
 */
package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.CreateProductRequest
import ch.zenrizo.joe.api.model.CustomizedProductResponse
import ch.zenrizo.joe.api.model.ProductPosition
import ch.zenrizo.joe.api.model.UpdateArgumentsRequest

import com.skydoves.sandwich.ApiResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CustomizedProductsService {
    @PUT("customized-products/update-positions")
    suspend fun updatePositions(
        @Body positionList: List<ProductPosition>
    ): ApiResponse<List<ProductPosition>>

    @POST("customized-products/create")
    suspend fun createCustomizedProduct(
        @Body createProductRequest: CreateProductRequest,
    ): ApiResponse<CustomizedProductResponse>

    @PUT("customized-products/update-parameters")
    suspend fun updateArguments(
        @Body updateArgumentsRequest: UpdateArgumentsRequest,
    ): ApiResponse<CustomizedProductResponse>

    /**
     * The product is named by its API uid in the path, with no request body.
     */
    @DELETE("customized-products/{uid}")
    suspend fun deleteCustomizedProduct(
        @Path("uid") productApiUid: String
    ): ApiResponse<Unit>
}
