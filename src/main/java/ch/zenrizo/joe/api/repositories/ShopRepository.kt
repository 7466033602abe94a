package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.ShopApiService
import ch.zenrizo.joe.api.requests.PaymentStatusRequest
import ch.zenrizo.joe.api.requests.ShopOrderRequest
import ch.zenrizo.joe.api.requests.ShopProductListRequest

import javax.inject.Inject

/**
 * Shop calls of the joe API: products of a country, the user's orders, checkout and payment status.
 */
class ShopRepository @Inject constructor(private val remoteDataSource: ShopApiService) {

    suspend fun getProducts(request: ShopProductListRequest) = remoteDataSource.getShopProductList(request)

    suspend fun getOrders() = remoteDataSource.getOrders()

    suspend fun checkout(request: ShopOrderRequest) = remoteDataSource.checkout(request)

    suspend fun checkPaymentStatus(request: PaymentStatusRequest) = remoteDataSource.checkPaymentStatus(request)
}
