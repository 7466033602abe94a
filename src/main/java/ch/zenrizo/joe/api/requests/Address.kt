/*
 * Holds one postal contact record, every field nullable; OrderDetails uses it for both billing and
 * shipping addresses.
 */
package ch.zenrizo.joe.api.requests

data class Address(
    val address_name: String?,
    val title: String?,
    val firstName: String?,
    val lastName: String?,
    val company: String?,
    val address: String?,
    val postCode: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val phone: String?
)
