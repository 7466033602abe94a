/*
 * Outcomes of the address check in ShopChooseAddressViewModel.shouldAllowCheckout.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels

enum class CheckoutEnum {
    COUNTRY_NOT_CORRECT,
    NO_EMAIL_ADDRESS,
    PROCEED_TO_CHECKOUT
}
