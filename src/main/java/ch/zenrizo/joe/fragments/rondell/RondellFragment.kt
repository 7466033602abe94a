/*
 * Shows products in a horizontal carousel and lets the user pick one, either through the adapter's
 * item callback or through the add button, which takes the centered item. onCreate reads the mode
 * from the arguments. In adding mode a pick navigates to product settings with the product code.
 * Otherwise the page and index from the arguments form a Position, the product is added through
 * the edit view model, and the saved result is handed to product settings. The three view models
 * are activity-scoped, so the flags and values set here are shared with other screens of the same
 * activity.
 */
package ch.zenrizo.joe.fragments.rondell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateBarDividerColor
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.fragments.product_overview.view_model.ProductOverviewViewModel
import ch.zenrizo.joe.fragments.product_overview_edit.Position
import ch.zenrizo.joe.fragments.product_overview_edit.ProductOverviewEditViewModel
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.azoft.carousellayoutmanager.ItemTransformation
import allatro.src.shared_model.product.Product
import kotlin.math.PI
import kotlin.math.abs

class RondellFragment : Fragment() {

    val viewModel: ProductOverviewEditViewModel by activityViewModels()
    private val productOverviewViewModel: ProductOverviewViewModel by activityViewModels()
    private val productSettingsViewModel: ProductSettingsViewModel by activityViewModels()

    private var layoutManager: CarouselLayoutManager? = null
    /**
     * Tapping an item in the adapter goes through the same onProductAdd path as the add button.
     */
    private var adapter: RondellAdapter = RondellAdapter{ onProductAdd(it) }

    /**
     * page and index stay -1 in adding mode or when the arguments lack them, and onProductAdd
     * rejects negative values outside adding mode.
     */
    private var page = -1
    private var index = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode lives in the shared view model, so it outlasts this fragment. It is false when
        // the arguments or the key are missing.
        productOverviewViewModel.isAddingMode = arguments?.getBoolean("BUNDLE_RONDELL_IS_ORDER", false) ?: false
        if (!productOverviewViewModel.isAddingMode) {
            page = arguments?.getInt("BUNDLE_RONDELL_PAGE", -1) ?: -1
            index = arguments?.getInt("BUNDLE_RONDELL_INDEX", -1) ?: -1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rondell, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true)
        layoutManager!!.setPostLayoutListener(OwnCarouselZoomPostLayoutListener())
        layoutManager!!.setMaxVisibleItems(30)

        requireView().findViewById<RecyclerView>(R.id.oaf_rv_products)?.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.oaf_rv_products)?.setHasFixedSize(true)
        // CenterScrollListener scrolls so that an item rests at the center, which the add button
        // then reads through centerItemPosition.
        requireView().findViewById<RecyclerView>(R.id.oaf_rv_products)?.addOnScrollListener(CenterScrollListener())
        requireView().findViewById<RecyclerView>(R.id.oaf_rv_products)?.adapter = adapter

        requireView().findViewById<Button>(R.id.addProductButton).setOnClickListener { layoutManager?.let{
            // getOrNull leaves the click without effect when the list is empty or the center
            // position is out of range.
            adapter?.products?.getOrNull(it.centerItemPosition)?.let { product -> onProductAdd(product) }
        } }

        if (productOverviewViewModel.isAddingMode) {
            activity.updateBarDividerColor(R.color.bordeaux)
            activity.updateTitle(getString(R.string.joe_order_title))
        }

        // The button color follows the mode, matching the background color passed on each
        // navigation: bordeaux for ordering, orange for editing.
        requireView().findViewById<Button>(R.id.addProductButton).setBackgroundResource(if (productOverviewViewModel.isAddingMode) R.drawable.rounded_selector_bordeaux else R.drawable.rounded_selector_orange)
    }

    private fun onProductAdd(product: Product) {
        if (productOverviewViewModel.isAddingMode) {
            changeToOrderView(product)
            return
        }

        val position = Position(page, index)
        if (position.page < 0 || position.index < 0) {
            return
        }

        // The callback gets the saved product. It is stored in the settings view model before
        // navigating, and its dbProduct uid goes along as the id. shouldRefreshProducts is then
        // set so the overview reloads its products.
        viewModel.addProduct(product, position) { it ->
            productSettingsViewModel.product.value = it
            findNavController().navigateIfCurrentDestinationCorrect(
                R.id.action_fromEditProductOverviewAddProductFromRondellToProductSettings_dest,
                R.id.rondell_dest,
                Bundle().apply {
                    putInt("INTENT_EXTRA_MAINTENANCE_SEND_PRODUCT_ID", it.dbProduct.uid)
                    putInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.orange)
                }
            )

            viewModel.shouldRefreshProducts = true
        }
    }

    private fun changeToOrderView(product: Product?) {
        // A null product skips navigation, but adding mode is still set below.
        product?.let { productNotNull ->
            findNavController().navigateIfCurrentDestinationCorrect(
                R.id.action_fromOrderAddProductFromRondellToProductSettings_dest,
                R.id.rondell_dest,
                Bundle().apply {
                    putBoolean("BUNDLE_IS_ADDING_MODE", true)
                    putString("INTENT_EXTRA_SEND_PRODUCT_CODE", productNotNull.code)
                    putBoolean("INTENT_EXTRA_IS_EDITING_FROM_ORDER_SCREEN", true)
                    putInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.bordeaux)
                })
        }
        productOverviewViewModel.isAddingMode = true
    }

    class OwnCarouselZoomPostLayoutListener : CarouselZoomPostLayoutListener() {
        // Fades items out with their distance from the center and hides nearly invisible ones
        override fun transformChild(child: View, itemPositionToCenterDiff: Float, orientation: Int): ItemTransformation {
            // t is 0.5 - (4/π)·atan(|d|), so alpha is 1.5 at the center (d = 0), 0.5 at d = ±1,
            // falls below 0.05 at about |d| ≈ 2.2 (when the item is hidden), and tends to -0.5 far
            // away.
            val t  = (2.0 * (-StrictMath.atan(abs(itemPositionToCenterDiff).toDouble()) * (2.0 / PI)) + 0.5).toFloat()
            child.alpha = 1.0f + t
            child.visibility = if ((1.0f + t) < 0.05f) View.GONE else View.VISIBLE
            // Doubling the difference makes the base zoom shrink items twice as fast as their
            // actual distance from the center.
            return super.transformChild(child, itemPositionToCenterDiff * 2.0f, orientation)
        }
    }


}
