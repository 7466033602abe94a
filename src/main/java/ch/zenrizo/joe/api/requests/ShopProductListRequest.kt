/*
 * Holds country and language for a product-list request, both lowercased when it is built.
 */
package ch.zenrizo.joe.api.requests

data class ShopProductListRequest(
	private var country: String, private var language: String
) {
	/**
	 * lowercase() ignores the device locale, so "DE" always becomes "de".
	 */
	init {
		country = country.lowercase()
		language = language.lowercase()
	}
}
