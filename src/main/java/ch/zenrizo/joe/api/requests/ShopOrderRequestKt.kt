/*
 * Maps a saved user address onto the shop request Address type.
 */
@file:JvmName("ShopOrderRequestKt")

package ch.zenrizo.joe.api.requests

import ch.zenrizo.joe.api.model.UserAddressList

/**
 * Arguments are passed by position, so their order must match Address's constructor.
 */
fun convertToShopAddress(address: UserAddressList): Address =
	Address(
		address.addressName, address.title, address.firstName, address.surName,
		address.company, address.streetNo, address.postCode,
		address.city, address.state, address.country, address.phone
	)
