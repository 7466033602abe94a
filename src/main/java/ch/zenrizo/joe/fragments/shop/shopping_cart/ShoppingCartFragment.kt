/*
 * Shows the shopping cart as a list, keeps the totals panel in step with the cart, and leads
 * checkout into address selection. onCreateView builds the binding, and onViewCreated then wires
 * the adapter, observers on product prices and cart products, and the checkout click. A checkout
 * click first checks stock, then loads the saved addresses and goes either to choosing an address
 * or to adding one when none exist. All three view models are scoped to the activity, so the
 * editing flag and cleared address data set here are shared with the screens it navigates to.
 */
package ch.zenrizo.joe.fragments.shop.shopping_cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.databinding.FragmentGenericShopCheckoutProcessBinding
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopChooseAddressViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment that shows the shopping cart items as a list using a ShoppingCartAdapter.
 */
@AndroidEntryPoint
class ShoppingCartFragment : Hilt_ShoppingCartFragment() {

    /**
     * Assigned in onCreateView; every helper below touches it, so none may run before the view is
     * created.
     */
    private lateinit var binding: FragmentGenericShopCheckoutProcessBinding
    /**
     * Activity-scoped, so the same cart instance is shared with the other shop screens.
     */
    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()
    private val viewModelShopChooseAddress: ShopChooseAddressViewModel by activityViewModels()
    private val viewModelMyAddressList: MyAddressListviewModel by activityViewModels()

    /**
     * navigate to add a new address
     */
    private fun addNewAddress() {
        // Set before navigating so the address screen can tell the edit began from the shop.
        viewModelShopChooseAddress.isEditingAddressFromShop.value = true
        binding.loadingView.visibility = View.GONE
        viewModelMyAddressList.clearViewModel()
        // Navigation is skipped silently when no nav controller is found.
        findNavControllerOrNull(this)?.navigateSafely(R.id.action_add_address_dest)
    }

    /**
     * wire the quantity listener of the checkout list and show the totals
     */
    private fun initCheckoutList(adapterCheckpout: ShoppingCartAdapter) {
        // The quantity listener sends each change to the view model as (productId, quantity), the
        // reverse of the callback's argument order.
        adapterCheckpout.addListeners { quantity, productId ->
            viewModelShoppingCart.updateProductQuantity(productId, quantity)
        }

        /** init views */
        binding.noItemsDec.visibility = View.GONE
        binding.noItemsTitle.visibility = View.GONE

        // The totals panel and checkout button are live only while the cart has items;
        // initEmptyList reverses exactly these three settings.
        binding.constraintTotal.root.visibility = View.VISIBLE
        binding.constraintCheckout.isEnabled = true
        binding.constraintCheckout.isClickable = true
    }

    /**
     * set the defaul values if the checktout list is empty
     */
    private fun initEmptyList() {
        // Also called once in onViewCreated, so the screen starts in the empty state until the
        // first cart emission.
        binding.noItemsDec.visibility = View.VISIBLE
        binding.noItemsTitle.visibility = View.VISIBLE

        binding.constraintTotal.root.visibility = View.GONE
        binding.constraintCheckout.isEnabled = false
        binding.constraintCheckout.isClickable = false
    }

    /**
     * segue to the addresse list, or to adding a new address if there is none
     */
    private fun navigateToAddresses() {
        // Stays visible until the observer below routes to the next screen, which hides it again.
        binding.loadingView.visibility = View.VISIBLE
        viewModelShopChooseAddress.clearData()
        // The observer runs on every emission of the address flow for the view's lifetime,
        // clearing the chosen-address data again before each routing.
        viewModelMyAddressList.getAddressList().asLiveData().observe(viewLifecycleOwner, Observer {
            viewModelShopChooseAddress.clearData()
            // A null or empty list, such as zero saved addresses, leads to adding one; any other
            // list leads to choosing one.
            if (it.isNullOrEmpty()) {
                addNewAddress()
            } else {
                navigateToChooseAddressList()
            }
        })
    }

    private fun navigateToChooseAddressList() {
        binding.loadingView.visibility = View.GONE
        findNavControllerOrNull(this)?.navigateSafely(R.id.shop_choose_address_destination)
    }

    /**
     * standard onCreate view
     * inflate view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGenericShopCheckoutProcessBinding.inflate(inflater)
        return binding.root
    }

    /**
     * standard on view created
     * setup screen
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no context the fragment is detached, and all setup below is skipped, including the
        // observers and the click listener.
        val context = context ?: return
        val adapterCheckout = ShoppingCartAdapter(context)
        binding.recyclerView.adapter = adapterCheckout
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
        // With no item animator, quantity changes redraw rows without animation.
        binding.recyclerView.itemAnimator = null

        /** setup screen **/
        initEmptyList()
        //pre fetch address list
        viewModelMyAddressList.getAddressList()

        // Each price emission redraws the totals panel from the view model.
        viewModelShoppingCart.getProductPrice
            .observe(viewLifecycleOwner, Observer {
                viewModelShoppingCart.updateTotalsView(binding.constraintTotal, false)
            })
        // Each cart emission recalculates totals, submits the list to the adapter, then picks the
        // empty or filled layout.
        viewModelShoppingCart.shopCartProducts.observe(viewLifecycleOwner, Observer {
            viewModelShoppingCart.calculateTotals()
            adapterCheckout.submitList(it)
            if (it.isNullOrEmpty()) {
                //setup for no items in checkout list
                initEmptyList()
            } else {
                initCheckoutList(adapterCheckout)
            }
        })

        // The shipping cost row is hidden on this screen.
        binding.constraintTotal.textViewItemShippingCost.visibility = View.GONE
        binding.constraintTotal.textViewShippingCostTag.visibility = View.GONE

        /** checkout button */
        binding.constraintCheckout.setOnClickListener {
            // A null value means the cart has not emitted yet, and the click does nothing.
            val productList = viewModelShoppingCart.shopCartProducts.value
            if (productList != null) {
                // When products are out of stock, the toast shows the message followed by the text
                // form of the result of a second call to findOutOfStockProducts.
                val outOfStock = viewModelShoppingCart.findOutOfStockProducts(productList)
                if (outOfStock.isNullOrEmpty()) {
                    navigateToAddresses()
                } else {
                    Toast.makeText(
                        context,
                        " " + context.getString(R.string.joe_shop_products_out_of_stock) + " " + viewModelShoppingCart.findOutOfStockProducts(
                            productList
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Sets the activity title to the basket title each time the view is created.
        activity?.updateTitle(getString(R.string.joe_shop_basket_title))
    }
}
