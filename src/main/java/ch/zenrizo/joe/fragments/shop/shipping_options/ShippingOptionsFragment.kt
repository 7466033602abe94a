/*
 * Settles the shipping cost for the order and starts payment. The country details from the address
 * view model become a single shipping option priced against the cart total. That option is posted
 * to the activity-scoped cart view model, whose observer stores the cost and refreshes the totals.
 * Tapping checkout builds an order request from the chosen addresses and that cost. A response
 * with both a redirect URL and a token opens the payment screen; errors show a dialog or toast.
 */
package ch.zenrizo.joe.fragments.shop.shipping_options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.requests.convertToShopAddress
import ch.zenrizo.joe.databinding.FragmentShippingOptionsBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import allatro.src.connection.bluetooth.interfaces.Logger

@AndroidEntryPoint
class ShippingOptionsFragment : Hilt_ShippingOptionsFragment() {
    /**
     * Assigned in onCreateView; every observer and listener set up in onViewCreated reads it.
     */
    private lateinit var binding: FragmentShippingOptionsBinding
    /**
     * Scoped to this fragment, so checkout loading, data and error state stay local; the
     * activity-scoped models below share cart and address state across the shop screens.
     */
    private val viewModelCheckout: ShopCheckoutViewModel by viewModels()
    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()
    private val viewModelAddresses: ShopChooseAddressViewModel by activityViewModels()
    private val viewModelDefinitions: AddressDefinitionsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShippingOptionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only while a context is attached, and the adapter gets the cart total as it
        // is at this moment.
        context?.let { safeContext ->
            val adapter = ShippingOptionsAdapter(
                safeContext,
                viewModelShoppingCart.totalPrice.value
            )

            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(safeContext)
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.isNestedScrollingEnabled = false

            viewModelShoppingCart.getProductPrice.observe(viewLifecycleOwner) {
                viewModelShoppingCart.updateTotalsView(binding.constraintTotal, shouldIncludeShippingCost = true)
            }

            // Fed by the postValue below: copies the option's computed price into shippingCosts,
            // which proceedToPayment sends with the order.
            viewModelShoppingCart.chosenShippingMethod.observe(viewLifecycleOwner) {
                viewModelShoppingCart.shippingCosts.value = it?.shippingCost?.lastShippingPrice
                viewModelShoppingCart.addShipping()
            }

            viewModelDefinitions.getCurrentCountryDetails().observe(viewLifecycleOwner) { model ->

                val currentShippingCost = listOfNotNull(model)
                Logger.logAdvanced(TAG, "Shipping cost list:  $currentShippingCost")
                // The list holds the country model or nothing, so a null model skips pricing and
                // empties the adapter.
                if (currentShippingCost.isNotEmpty()) {

                    val ele = currentShippingCost[0]

                    // Shipping is free once the total price exceeds the threshold
                    ele.shippingCost?.let { shippingCost ->
                        val shippingPrice =
                            if ((shippingCost.freeShippingThreshold?.let {
                                    // Example: threshold 100 and total 80 gives 100 >= 80, so the
                                    // shipping price is charged; total 120 gives zero, and a total
                                    // of exactly 100 is still charged. A missing threshold counts
                                    // as zero, so any positive total ships free.
                                    with(GenericUtils) { BigDecimal(it).formatPrice() }
                                } ?: BigDecimal.ZERO) >= viewModelShoppingCart.totalPrice.value
                            ) {
                                ele.shippingCost?.shippingPrice?.let {
                                    with(GenericUtils) { BigDecimal(it).formatPrice() }
                                } ?: BigDecimal.ZERO
                            } else {
                                BigDecimal.ZERO
                            }

                        // Written onto the model before it is posted, so the chosenShippingMethod
                        // observer reads this price.
                        shippingCost.lastShippingPrice = shippingPrice
                    }

                    // postValue delivers later on the main thread, after this observer has
                    // returned.
                    viewModelShoppingCart.chosenShippingMethod.postValue(ele)
                }
                adapter.submitList(currentShippingCost)
            }

            // The loading view is only shown here; the error and data observers hide it.
            viewModelCheckout.loading.observe(viewLifecycleOwner) {
                if (it) {
                    binding.loadingView.show(view)
                }
            }

            viewModelCheckout.errorMessage.observe(viewLifecycleOwner) {
                binding.loadingView.hide(view)
                handleErrors(it)
            }

            viewModelCheckout.data.observe(viewLifecycleOwner) {
                binding.loadingView.hide(view)
                // The payment screen needs both values, so if either is empty the checkout counts
                // as failed.
                if (it.redirectUrl.isNotEmpty() && it.token.isNotEmpty()) {
                    viewModelShoppingCart.saferPayRedirectURL.value = it.redirectUrl
                    viewModelShoppingCart.saferPayToken.value = it.token
                    findNavControllerOrNull()?.navigateSafely(R.id.payment_dest)
                } else {
                    safeContext.showToast(R.string.joe_general_error)
                }
            }

            binding.constraintCheckout.setOnClickListener {
                proceedToPayment()
            }

            viewModelDefinitions.errorMessageDetails.observe(viewLifecycleOwner, Observer{error ->
                if (error != null) {
                    safeContext.showToast(R.string.joe_general_error)
                }
            })
        }
    }

    /**
     * With no separate shipping address, the billing address is also sent as the shipping address
     * and the flag is 0. The cost sent is whatever the chosenShippingMethod observer last stored.
     */
    private fun proceedToPayment() {
        val billingAddress =
            viewModelAddresses.billingAddress.value?.let { convertToShopAddress(it) }
        var shipping = false
        val shippingAddress =
            viewModelAddresses.shippingAddress.value?.let { address ->
                shipping = true
                convertToShopAddress(address)
            } ?: billingAddress

        viewModelCheckout.checkout(
            viewModelShoppingCart.createOrderRequest(
                billingAddress,
                shippingAddress,
                if (shipping) 1 else 0,
                viewModelShoppingCart.shippingCosts.value
            )
        )
    }

    /**
     * Maps the raw error text to a string resource and shows it in a dialog with a single OK
     * option.
     */
    fun handleErrors(errorMessage: String) {
        val mess = getString(with(GenericUtils) { errorMessage.invalidPaymentErrorMessage() })
        val dialogFragment = GenericFragmentDialog.newInstance(
            description = mess,
            rightOptionText = getString(
                R.string.joe_general_ok
            )
        )
        // When no activity is attached, the dialog is not shown.
        activity?.let { dialogFragment.show(it.supportFragmentManager, "genericFragment") }
    }

    companion object {
        private const val TAG = "ShippingOptionsFragment"
    }
}
