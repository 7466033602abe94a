/*
 * Shows the details of one past shop order, read from a view model shared across the activity.
 * `onCreateView` inflates the view binding, which `onViewCreated` then uses to set up the product
 * list and observe the order. Each order the view model emits refills the product list and sets
 * the screen title, order number, date, price lines, payment method and both address fields.
 */
package ch.zenrizo.joe.fragments.more.mypurchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.api.model.ShopOrder
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.api.model.concatAddressDataView
import ch.zenrizo.joe.api.model.convertToUserListAddress
import ch.zenrizo.joe.databinding.FragmentMyPurchaseDetailsBinding
import ch.zenrizo.joe.fragments.shop.shopping_cart.ShoppingCartAdapter
import ch.zenrizo.joe.model.createShoppingCartProduct
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils

class MyPurchaseDetailsFragment : Fragment() {

    /**
     * Assigned in `onCreateView`, so it must not be read before the view is created.
     */
    lateinit var binding: FragmentMyPurchaseDetailsBinding
    /**
     * Scoped to the activity, so an order set by another fragment of the same activity is what
     * this screen shows.
     */
    private val myPurchasesViewModel by activityViewModels<MyPurchasesViewModel>()

    /**
     * A null list leaves the text view unchanged, keeping whatever text it already had.
     */
    fun initAddresses(textView: TextView, addressList: UserAddressList?) {
        addressList?.let { textView.text = concatAddressDataView(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container.
        binding = FragmentMyPurchaseDetailsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no context, no adapter or observer is set up and the screen stays
        // empty.
        context?.let { context ->
            val adapter = ShoppingCartAdapter(context)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.setHasFixedSize(true)
            // The list does not take part in nested scrolling.
            binding.recyclerView.isNestedScrollingEnabled = false
            // Tied to the view's lifecycle, so the observer is removed when the view is destroyed
            // and receives the current order again when the view is recreated.
            myPurchasesViewModel.shopOrderProduct.observe(viewLifecycleOwner, object : Observer<ShopOrder> {
                override fun onChanged(value: ShopOrder) {
                    value.let { shopOrder ->
                        adapter.submitList(shopOrder.products?.mapNotNull {
                            it?.let { product ->
                                createShoppingCartProduct(product, shopOrder.currency_code ?: "")
                            }
                        } ?: emptyList())

                        activity?.updateTitle(shopOrder.order.toString())
                        // The reorder button is hidden for every order shown here.
                        binding.btnReorder.visibility = View.GONE
                        binding.tvOrderNoTitle.text = UiUtils.concatStrings(
                            ": ",
                            context.getString(R.string.joe_shop_payment_order_number),
                            shopOrder.order.toString()
                        )
                        // If formatting the date gives null, the raw `orderDate` value is shown
                        // instead.
                        binding.tvDateOrdered.text = UiUtils.concatStrings(
                            " ",
                            context.getString(R.string.joe_more_purchaseHistory_orderDate),
                            with(GenericUtils) { shopOrder.orderDate.toFormattedDateString("yyyy-MM-dd") }
                                ?: shopOrder.orderDate
                        )
                        binding.constraintTotal.textViewSum.text = UiUtils.concatStrings(
                            " ",
                            shopOrder.currency_code,
                            shopOrder.total?.let { with(GenericUtils) { it.formatPriceForView() } }
                        )
                        binding.constraintTotal.textViewItemVat.text = UiUtils.concatStrings(
                            " ",
                            shopOrder.currency_code,
                            shopOrder.vat?.let { with(GenericUtils) { it.formatPriceForView() } }
                        )
                        binding.constraintTotal.textViewItemShippingCost.text =
                            UiUtils.concatStrings(
                                " ",
                                shopOrder.currency_code,
                                shopOrder.shipping_cost?.let { with(GenericUtils) { it.formatPriceForView() } }
                            )
                        // The grand total adds shipping to `total`, and a missing shipping cost
                        // counts as 0. For example, 40.0 plus 7.5 gives 47.5 before formatting. If
                        // `total` is null, the sum is null and `formatPriceForView` is called on
                        // that null.
                        binding.constraintTotal.textViewItemTotal.text = UiUtils.concatStrings(
                            " ",
                            shopOrder.currency_code,
                            with(GenericUtils) { shopOrder.total?.plus(shopOrder.shipping_cost ?: 0.0).formatPriceForView() }
                        )

                        binding.layoutDeliveryData.tvPaymentMethodData.text = shopOrder.paymentType
                        // Converted once, so it can serve as the delivery address as well.
                        val billingAddressList = shopOrder.billing_address?.let { convertToUserListAddress(it) }
                        // Delivery goes to the billing address unless a separate shipping address was given
                        val shippingAddressList = if (shopOrder.extraShippingAddress == 1) shopOrder.shipping_address?.let { convertToUserListAddress(it) } else billingAddressList
                        // When `extraShippingAddress` is 1 but `shipping_address` is null, the
                        // delivery field is left as it was.
                        initAddresses(binding.layoutDeliveryData.tvDeliveryAddressData, shippingAddressList)
                        initAddresses(binding.layoutDeliveryData.tvBillingAddressData, billingAddressList)
                    }
                }
            })
        }
    }
}
