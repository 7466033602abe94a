package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.ResponseData
import ch.zenrizo.joe.api.model.ShopOrder
import ch.zenrizo.joe.api.model.ShopProductListResponse
import ch.zenrizo.joe.api.model.TransactionResponse
import ch.zenrizo.joe.api.requests.PaymentStatusRequest
import ch.zenrizo.joe.api.requests.ShopOrderRequest
import ch.zenrizo.joe.api.requests.ShopProductListRequest
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Service that contain all the API end points for Shop functions
 */
interface ShopApiService {

    /**
     * Get Shop Products
     * @param request Request object for the product list
     * @return List of Shop Products
     */
    @POST("products")
    suspend fun getShopProductList(@Body request: ShopProductListRequest) : ApiResponse<List<ShopProductListResponse>>

    /**
     * Get all Shop Orders
     * @return a list of all orders
     */
    @GET("orders/user")
    suspend fun getOrders() : ApiResponse<List<ShopOrder>>

    /**
     * Check a transaction status
     * @param request Request object for the payment status
     * @return Transaction Response object
     */
    @POST("pay/status")
    suspend fun checkPaymentStatus(@Body request: PaymentStatusRequest) : ApiResponse<TransactionResponse>

    /**
     * Checkout of shopping cart
     * @param request Request object to check the order
     * @return [ApiResponse] of [ResponseData]
     */
    @POST("pay/init-order")
    suspend fun checkout(@Body request: ShopOrderRequest) : ApiResponse<ResponseData>
}
