/*
 * Builds a horizontal carousel RecyclerView that shows the products through a
 * GenericComposeAdapter. Each product becomes a fragment.ProductOrRecipe entry. One entry without
 * a product is appended when a recipe language is available. Its id falls back to -1, like any
 * entry whose uid is null. The entry list and the language check are fixed once per invoke, so a
 * different list needs a new call. The composed cells read preselectState.value when drawn or
 * clicked, not when the factory is built.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.compose.components.product.ProductCard
import ch.zenrizo.joe.compose.components.recyclerview.GenericComposeAdapter
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.IdleProduct
import ch.zenrizo.joe.utils.UiUtils
import com.mig35.carousellayoutmanager.CarouselLayoutManager
import com.mig35.carousellayoutmanager.CenterScrollListener

class LandscapeCarouselFactory(
    private val products: List<IdleProduct>,
    private val fragment: IdleScreenFragment,
    private val preselectState: State<List<PreselectItem>>
) : (Context) -> RecyclerView {
    override fun invoke(context: Context): RecyclerView {
        val recyclerView = RecyclerView(context)
        // The carousel is horizontal and item scaling after layout comes from
        // UiUtils.OwnCarouselZoomPostLayoutListener. At most 30 items are kept visible.
        val imageLayoutManager =
            CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true).apply {
                setPostLayoutListener(UiUtils.OwnCarouselZoomPostLayoutListener())
                setMaxVisibleItems(30)
            }

        recyclerView.apply {
            layoutManager = imageLayoutManager
            // Snaps the nearest item to the centre when a scroll ends.
            addOnScrollListener(CenterScrollListener())
            setHasFixedSize(true)
            adapter =
                GenericComposeAdapter(
                    items = products.map { fragment.ProductOrRecipe(it.appProduct) }.let {
                        val list = it.toMutableList()
                        // A trailing entry without product shows the recipe banner
                        if (fragment.activityViewModel.availableRecipeLanguagesRepository.isLanguageAvailable()) {
                            // It is added last, so the banner is always the carousel's final item.
                            list.add(fragment.ProductOrRecipe(null))
                        }
                        list
                    },
                    getId = { item -> item.product?.dbProduct?.uid ?: -1 },
                    getLayoutParams = { _, _ ->
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    },
                    content = { productOrRecipe, _ ->
                        Box(
                            modifier = Modifier
                                .width(300.dp)
                                .padding(bottom = HALF_STANDARD_PADDING)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.Center
                        ) {
                            // A recipe entry draws the banner in the 300 dp cell. Otherwise the
                            // product card, 180 dp wide, is centred in it.
                            if (productOrRecipe.isRecipe) {
                                fragment.RecipeBanner()
                            } else {
                                // A non-recipe entry without a product draws nothing.
                                productOrRecipe.product?.let {
                                    // Clicks pass the preselect list, read at click time, to the
                                    // fragment.
                                    ProductCard(
                                        appProduct = it,
                                        modifier = Modifier.width(180.dp),
                                        globalPreselectConfiguration = preselectState.value,
                                        onClickCard = { fragment.onProductItemClicked(it, preselectState.value) }
                                    )
                                }
                            }
                        }
                    }
                )
        }
        // The layout manager, scroll listener and adapter are already attached, so the view is
        // ready to place in a layout.
        return recyclerView
    }
}
