/*
 * Shows the shop's product grid and keeps the cart button's label in step with the cart total. On
 * view creation it fetches products, checks the supported app version, builds a grid adapter and
 * registers observers. Product loading drives the progress bar and the pull-to-refresh spinner.
 * Each product list emission resubmits the data and rebinds the add-to-cart and item-click
 * listeners. Cart changes recompute totals, which feed the button text. Both view models are
 * activity-scoped, so cart state and the selected detail product id outlive this fragment and are
 * shared with other fragments of the same activity.
 */
package ch.zenrizo.joe.fragments.shop.shopping_list

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.ShopProductListResponse
import ch.zenrizo.joe.api.repositories.checkSupportedVersionAndShowPopup
import ch.zenrizo.joe.databinding.FragmentShopProductListBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

@AndroidEntryPoint
class ShopProductListFragment : Hilt_ShopProductListFragment() {

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: FragmentShopProductListBinding
    companion object {
        const val TAG = "ShopProductListFragment"
    }

    /**
     * Scoped to the hosting activity rather than this fragment, so the same instance is returned
     * to every fragment of that activity.
     */
    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()
    private val viewModelShopProductList: ShopProductListViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentShopProductListBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Recomputes totals on every resume; the result reaches the button text through the
        // getProductPrice observer.
        viewModelShoppingCart.calculateTotals()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, and again on each pull-to-refresh.
        viewModelShopProductList.fetchProducts()
        // Pressing OK on the version popup pops this fragment off the back stack.
        activity?.checkSupportedVersionAndShowPopup(
            viewModelShopProductList.supportedVersionRepository,
            onClickOk = {
                findNavControllerOrNull(this)?.popBackStack()
            }
        )
        // Without a context, no adapter, listeners or observers are set up.
        context?.let {
            val adapter = ShopProductListAdapter(it)
            binding.recyclerView.adapter = adapter
            val isTablet = resources.getBoolean(R.bool.isTablet)
            // Four columns in landscape or on tablets, otherwise two; a phone in portrait gets 2.
            binding.recyclerView.layoutManager = GridLayoutManager(
                it,
                if (resources.configuration.orientation == ORIENTATION_LANDSCAPE || isTablet) 4 else 2,
                GridLayoutManager.VERTICAL,
                false
            )
            // A fixed size lets RecyclerView skip measuring itself when items change, and up to 20
            // off-screen item views are kept for reuse.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.setItemViewCacheSize(20)
            // Shopping cart click
            binding.floatingActionButton.setOnClickListener {
                // shop_product_dest is passed as the destination that must be current for the cart
                // action to run.
                findNavControllerOrNull(this)?.let { navController ->
                    navController.navigateIfCurrentDestinationCorrect(
                        R.id.action_shopping_cart,
                        R.id.shop_product_dest
                    )
                }
            }
            binding.itemView.setOnRefreshListener {
                viewModelShopProductList.fetchProducts()
            }
            initViewModelObservers(view, it, adapter)
        }
    }

    /**
     * Setup all observers from the ViewModel
     * @param view The main view
     * @param context The context
     * @param shopProductListAdapter The adapter used
     */
    private fun initViewModelObservers(
        view: View, context: Context, shopProductListAdapter: ShopProductListAdapter
    ) {
        // A true value shows the progress bar; false both stops the refresh spinner and hides the
        // bar.
        viewModelShopProductList.products.loading.asLiveData().observe(viewLifecycleOwner,
            { loading ->
                if (loading) binding.progressBar.show(view)
                else {
                    binding.itemView.isRefreshing = false
                    binding.progressBar.hide(view)
                }
            })
        viewModelShopProductList.productsLiveData.observe(
            viewLifecycleOwner,
            { shopProductListResponse ->
                binding.floatingActionButton.isEnabled = true
                // A null response skips the submit and listener setup, but still clears the
                // spinner and updates the country-support UI. Listeners are registered again on
                // every emission.
                shopProductListResponse?.apply {
                    // Submit the list to the adapter
                    shopProductListAdapter.submitList(this)
                    shopProductListAdapter.addListeners { product ->
                        viewModelShoppingCart.addProductToCard(product, context)
                    }
                    shopProductListAdapter.setOnItemClickListener { productSelected, _ ->
                        navigateToDetails(productSelected.productId.value)
                    }
                }
                binding.itemView.isRefreshing = false
                // Show or hide the products depending on country support
                updateUIBasedOnCountrySupport(shopProductListResponse)
            })
        // Any change to the cart contents triggers a fresh total calculation.
        viewModelShoppingCart.shopCartProducts.observe(viewLifecycleOwner, {
            viewModelShoppingCart.calculateTotals()
        })

        // The text is empty when the formatted amount equals "0.00", which is zero at scale 2.
        // Otherwise concatStrings joins the second value and the formatted first value with a
        // space, so an amount of 12.5 gives "<second> 12.50".
        viewModelShoppingCart.getProductPrice.observe(viewLifecycleOwner, { pricePair ->
            binding.floatingActionButton.text =
                if (with(GenericUtils) { pricePair.first.formatPrice() }
                        .toString() == BigDecimal.ZERO.setScale(2).toString()
                ) "" else UiUtils.concatStrings(
                    " ",
                    pricePair.second,
                    with(GenericUtils) { pricePair.first.formatPrice() }.toString()
                )
            // Re-extends the button so the new label is fully shown.
            binding.floatingActionButton.extend()
        })
    }

    /**
     * Navigate to the details page of a product
     * @param productId
     */
    fun navigateToDetails(productId: String) {
        // Go to details
        viewModelShoppingCart.detailProductId = productId
        // detailProductId has already been stored on the activity-scoped view model before this
        // navigation runs.
        findNavControllerOrNull(this)?.let { navController ->
            navController.navigateIfCurrentDestinationCorrect(
                R.id.action_shop_product_details,
                R.id.shop_product_dest
            )
        }
    }

    /**
     * Update the user interface depending on whether the country is supported
     * @param shopProductListResponse
     */
    private fun updateUIBasedOnCountrySupport(shopProductListResponse: List<ShopProductListResponse>?) {
        // The first callback handles a supported country and shows the products. The second
        // handles an unsupported one: a null or empty list shows the not-available panel, while a
        // non-empty list stays visible and an alert dialog is shown.
        viewModelShoppingCart.isCountrySupported({
            setVisibilities(true)
        }, {
            // Not supported
            if (shopProductListResponse.isNullOrEmpty()) {
                setVisibilities(false)
            } else {
                setVisibilities(true)
                context?.let {
                    val fragment = GenericFragmentDialog.newInstance(
                        title = it.getString(R.string.joe_general_alert),
                        description = it.getString(R.string.joe_shop_payment_supported_countries),
                        rightOptionText = it.getString(R.string.joe_general_ok)
                    )
                    // The dialog is shown through the activity's fragment manager under the tag
                    // "genericFragment".
                    activity?.supportFragmentManager?.let { fm ->
                        fragment.show(fm, "genericFragment")
                    }
                }
            }
        })
    }

    /**
     * Update the visibility of the user interface
     * @param productsVisibility
     */
    fun setVisibilities(productsVisibility: Boolean) {
        // The two panels are always set to opposite visibility, so exactly one is shown.
        binding.constraintShopProducts.visibility = if (productsVisibility) View.VISIBLE
        else View.GONE
        binding.constraintShopNotAvailable.visibility = if (productsVisibility) View.GONE
        else View.VISIBLE
    }
}
