/*
 * Shows the details of one shop product: it takes the selected id from the activity-scoped cart
 * view model and finds the matching product in the shared product list. It then collects the
 * product's gallery image URLs, fills the name, price, article number and text views, and attaches
 * an image pager with a circle indicator. The lookup in onCreate runs before onViewCreated binds
 * the views, and onResume repeats it later. The floating button shows the cart total and opens the
 * cart, while the add-to-cart area adds this product.
 */
package ch.zenrizo.joe.fragments.shop.shopping_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.api.model.ShopProductListResponse
import ch.zenrizo.joe.databinding.FragmentShopProductDetailsBinding
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils
import me.relex.circleindicator.CircleIndicator
import java.math.BigDecimal
import java.net.URLDecoder

class ShopProductDetailsFragment : Fragment() {

    private val viewModelShoppingCart: ShoppingCartViewModel by activityViewModels()
    private val viewModelShopProducts: ShopProductListViewModel by activityViewModels()

    private var shopItem: ShopProductListResponse? = null
    var images: List<String>? = null

    private var viewPagerAdapter: ShopImageSlideAdapter? = null
    var productId = ""
    private lateinit var binding: FragmentShopProductDetailsBinding
    lateinit var indicator: CircleIndicator

    /**
     * Both observers use the view lifecycle, so they stop when the view is destroyed. Any change
     * to the cart's products triggers calculateTotals, and the button is updated when
     * getProductPrice emits its result.
     */
    private fun calculateTotalPrice() {
        viewModelShoppingCart.shopCartProducts.observe(viewLifecycleOwner) {
            viewModelShoppingCart.calculateTotals()
        }
        viewModelShoppingCart.getProductPrice.observe(viewLifecycleOwner) {
            // If the pair's first value equals zero, the button text is blank. Otherwise it shows
            // the second value, a space, then the first value run through formatPrice as plain
            // digits.
            binding.floatingActionButton.text =
                if (it.first == BigDecimal(0.00)) ""
                else
                    UiUtils.concatStrings(" ", it.second, with(GenericUtils) { it.first.formatPrice() }.toPlainString())
            binding.floatingActionButton.extend()
        }
    }

    /**
     * Returns the gallery's usable images in slot order, for example the URLs from slots 0 and 3
     * when slots 1 and 2 are empty or not images.
     */
    private fun getListOfImages(shopItem: ShopProductListResponse): List<String> {
        val listOfImages = mutableListOf<String>()
        // Slots 0 to 8 map to source0 to source8 through getSourceByIndex.
        for (i in 0 until 9) {
            val source = getSourceByIndex(shopItem.gallery, i)
            // A slot is skipped if it is missing, has an empty URL, or has an asset type other
            // than "Image".
            if (source != null && source.url.isNotEmpty() && source.assetType == "Image") {
                // The stored URL is percent-encoded, so it is decoded as UTF-8 before use.
                val decodedUrl = URLDecoder.decode(source.url, "UTF-8")
                listOfImages.add(decodedUrl)
            }
        }
        return listOfImages
    }

    private fun getSourceByIndex(gallery: ShopProductListResponse.Gallery, index: Int): ShopProductListResponse.Source? {
        return when (index) {
            0 -> gallery.source0
            1 -> gallery.source1
            2 -> gallery.source2
            3 -> gallery.source3
            4 -> gallery.source4
            5 -> gallery.source5
            6 -> gallery.source6
            7 -> gallery.source7
            8 -> gallery.source8
            else -> null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The product list may not be loaded yet, in which case shopItem and images stay null and
        // no fields are filled.
        productId = viewModelShoppingCart.detailProductId.toString()
        // Only an unambiguous match is used; duplicates yield no item
        shopItem = viewModelShopProducts.productsLiveData.value?.singleOrNull { it.productId.value == productId }
        images = shopItem?.let { getListOfImages(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShopProductDetailsBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // This runs after onViewCreated, so the views are not rebound here. Only later reads, such
        // as the add-to-cart click, see the refreshed item.
        shopItem = viewModelShopProducts.productsLiveData.value?.singleOrNull { it.productId.value == productId }
        images = shopItem?.let { getListOfImages(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The total-price observers are only registered when the product list already has a value.
        if(viewModelShopProducts.productsLiveData.value != null) {
            calculateTotalPrice()
        }

        shopItem?.let {
            binding.textViewItemName.text = it.title.value.ifEmpty { it.productName.value }
            binding.textViewItemPrice.text = UiUtils.concatStrings(" ",it.price.currency, it.price.value)
            binding.textViewArticleNo.text =
                UiUtils.concatStrings(
                    " ",
                    getString(R.string.joe_shop_article_no),
                    it.articleNumber.value
                )
            binding.textViewContent.text = it.shortDescription.value

            if (it.headline.value.isEmpty()) {
                binding.textViewDescription.visibility = View.GONE
            } else {
                binding.textViewDescription.text = it.headline.value
            }
            viewPagerAdapter = images?.let { imageUrls -> ShopImageSlideAdapter(requireContext(), imageUrls) }
            binding.viewpagerImageItemProduct.adapter = viewPagerAdapter
            // The indicator is found through the root view rather than the binding, and it needs
            // the pager's adapter set first.
            indicator = requireView().findViewById<CircleIndicator>(R.id.indicator)
            indicator.setViewPager(binding.viewpagerImageItemProduct)

            binding.constraintAddToCart.setOnClickListener {
                // The shopItem field is read when the click happens, so it reflects any lookup
                // done in onResume.
                context?.let { ctx ->
                    viewModelShoppingCart.addProductToCard(
                        shopItem,
                        context = ctx
                    )
                }
            }

            binding.floatingActionButton.setOnClickListener {
                findNavControllerOrNull()?.navigateSafely(R.id.shopping_cart_dest)
            }

            activity?.let {
                // The title uses the name view's text, which already falls back to productName
                // when title is empty.
                it.updateTitle(binding.textViewItemName.text.toString())
            }
        }
    }
}
