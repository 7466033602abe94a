/*
 * Holds the shipping and billing addresses picked during shop checkout and decides whether
 * checkout may go on. The screen stores its selections in the LiveData fields. shouldAllowCheckout
 * takes its addresses as arguments and does not read those fields, and clearData resets the
 * selection.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels

import androidx.lifecycle.MutableLiveData
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.api.repositories.AddressRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ShopChooseAddressViewModel @Inject constructor(
    val repository: AddressRepository,
    val userPreferencesRepository: UserPreferencesRepository
) : BaseViewModel<Unit>() {

    var shippingAddress: MutableLiveData<UserAddressList?> = MutableLiveData(null)
    var billingAddress: MutableLiveData<UserAddressList?> = MutableLiveData(null)
    var isShipping: MutableLiveData<Boolean> = MutableLiveData()
    var isEditingAddressFromShop: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Resets the selections and data but leaves isEditingAddressFromShop as it was.
     */
    fun clearData() {
        shippingAddress.value = null
        billingAddress.value = null
        isShipping.value = false
        _data.value = null
    }

    fun getUserEmail() = userPreferencesRepository.getUserEmail()
    fun shouldAllowCheckout(
        countryCode: String,
        isShipping: Boolean,
        shippingAddress: UserAddressList?,
        billingAddress: UserAddressList?
    ): CheckoutEnum {

        // The billing country must always match countryCode, and the shipping country only when
        // isShipping is true. The match is case-sensitive and a null address never matches. For
        // example, code "CH", billing "CH", isShipping true and shipping "DE" gives
        // COUNTRY_NOT_CORRECT.
        val wrongCountrySelected = !billingAddress?.country.equals(
            countryCode
        ) || (isShipping && !shippingAddress?.country.equals(
            countryCode
        ))

        if (wrongCountrySelected)
            return CheckoutEnum.COUNTRY_NOT_CORRECT

        // Checked only after the country test passes, so a wrong country is reported even when the
        // user is empty.
        if (userPreferencesRepository.getUser().isEmpty()) {
            return CheckoutEnum.NO_EMAIL_ADDRESS
        }

        return CheckoutEnum.PROCEED_TO_CHECKOUT

    }

    companion object {
        const val TAG = "AddressesViewModel"
        const val EMAIL_REGEX = "Email_regex"
    }

}
