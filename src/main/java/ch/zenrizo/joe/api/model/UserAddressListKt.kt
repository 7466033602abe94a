/*
 * Converts between an API Address, a form of text inputs, a display string and the UserAddressList
 * entity.
 */
@file:JvmName("UserAddressListKt")

package ch.zenrizo.joe.api.model

import ch.zenrizo.joe.api.requests.Address
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils

import com.google.android.material.textfield.TextInputEditText

/**
 * Builds multi-line display text: name and surname share one line, post code and city another,
 * with company, street, country and phone as further lines.
 */
fun concatAddressDataView(userAddressList: UserAddressList) : String {
    return UiUtils.concatStrings("\n",
        UiUtils.concatStrings(" ", userAddressList.firstName, userAddressList.surName),
        userAddressList.company, userAddressList.streetNo,
        UiUtils.concatStrings(" ", userAddressList.postCode, userAddressList.city),
        userAddressList.country, userAddressList.phone)
}

/**
 * Copies the API fields into a new entity, leaving uid, addressId and userId at their constructor
 * defaults.
 */
fun convertToUserListAddress(address: Address): UserAddressList {
    return UserAddressList(
        addressName = address.address_name,
        title = address.title,
        firstName = address.firstName,
        surName = address.lastName,
        company = address.company,
        streetNo = address.address,
        postCode = address.postCode,
        city = address.city,
        country = address.country,
        state = address.state,
        phone = address.phone,
    )
}

/**
 * Reads inputTexts[1] to [8], so the array needs at least nine fields and index 0 is unused. An
 * existing address keeps its uid and name; otherwise uid is 0 and the name comes from
 * GenericUtils.createUuid(). userId is always null.
 */
fun userAddressList(inputTexts: Array<TextInputEditText>, addressId : String? = null, country: String?, title: String?, address: UserAddressList?): UserAddressList {
    return UserAddressList(
            uid = address?.uid ?: 0,
            addressId = addressId,
            userId = null,
            addressName = if (address?.addressName.isNullOrEmpty()) GenericUtils.createUuid() else address?.addressName,
            title = title,
            firstName = inputTexts[1].text.toString(),
            surName = inputTexts[2].text.toString(),
            company = inputTexts[3].text.toString(),
            streetNo = inputTexts[4].text.toString(),
            postCode = inputTexts[5].text.toString(),
            city = inputTexts[6].text.toString(),
            country = country,
            state = inputTexts[7].text.toString(),
            phone = inputTexts[8].text.toString()
    )
}
