/*
 * Shows the order confirmation after a payment: a read-only copy of the cart, the totals with
 * shipping, the order number, the payment method, and the delivery and billing addresses.
 * Everything is read from two activity-scoped view models, so they must still hold the cart, the
 * transaction response and the chosen addresses when the view is created. Once these values are
 * read, onViewCreated clears the cart and nulls both addresses, and onDestroy clears the cart
 * again.
 */
package ch.zenrizo.joe.fragments.shop.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.api.model.concatAddressDataView
import ch.zenrizo.joe.databinding.FragmentSuccessfulPaymentBinding
import ch.zenrizo.joe.fragments.shop.shopping_cart.ShoppingCartAdapter
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.model.ShoppingCartProduct
import ch.zenrizo.joe.utils.UiUtils

class SuccessfulPaymentFragment : Fragment() {
    private lateinit var binding: FragmentSuccessfulPaymentBinding

    private val addressViewModel: ShopChooseAddressViewModel by activityViewModels()
    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()

    /**
     * A null address leaves the text view unchanged, so the layout's own text stays.
     */
    private fun initBillingAddress(textView: TextView, address: UserAddressList?) {
        address?.let {
            textView.text = concatAddressDataView(it)
        }
    }

    /**
     * Joins the brand name and display text with a newline, or gives an empty string when there is
     * no transaction response.
     */
    private fun paymentMethodText() = viewModelShoppingCart.transactionResponse?.let {
        UiUtils.concatStrings("\n", it.paymentMeans?.brand?.name, it.paymentMeans?.displayText)
    } ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSuccessfulPaymentBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Clears the cart a second time, after the clear in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModelShoppingCart.clearCart()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            val adapter = ShoppingCartAdapter(it)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.isNestedScrollingEnabled = false

            // Submits copies with edit mode disabled, so the view model's products are not
            // changed. Totals are recalculated only when a product list exists.
            viewModelShoppingCart.shopCartProducts.value?.let { shoppingCartProducts ->
                adapter.submitList(shoppingCartProducts.map { product: ShoppingCartProduct ->
                    product.copy(isEditModeDisabled = true)
                })
                viewModelShoppingCart.calculateTotals()
            }
            // Fills the totals view, including shipping cost, only when a product price is
            // present.
            viewModelShoppingCart.getProductPrice.value?.let {
                viewModelShoppingCart.updateTotalsView(
                    binding.constraintTotal,
                    shouldIncludeShippingCost = true
                )
            }

            binding.apply {

                tvOrderNo.text = viewModelShoppingCart.transactionResponse?.transaction?.orderId ?: ""
                layoutDeliveryData.tvPaymentMethodData.text = paymentMethodText()
                // Runs after the products and totals above were read from the same view model.
                viewModelShoppingCart.clearCart()

                layoutDeliveryData.tvDeliveryAddressData.let { textView ->

                    val shipping = addressViewModel.shippingAddress.value
                    // Uses the billing address for delivery when no shipping address was chosen.
                    initBillingAddress(textView, shipping ?: addressViewModel.billingAddress.value)
                }
                layoutDeliveryData.tvBillingAddressData.let { textView ->
                    initBillingAddress(textView, addressViewModel.billingAddress.value)
                }
                // Reset only after both text views are filled; resetting earlier would leave them
                // without an address.
                addressViewModel.billingAddress.value = null
                addressViewModel.shippingAddress.value = null
            }

        }

    }
}
