/*
 * Wraps order details as the only field of a shop order request.
 */
package ch.zenrizo.joe.api.requests

data class ShopOrderRequest(
	val order_details: OrderDetails
)
