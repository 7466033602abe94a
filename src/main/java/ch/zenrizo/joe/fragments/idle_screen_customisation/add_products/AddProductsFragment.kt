/*
 * Shows the products that can be added as a horizontal carousel. Tapping or long-pressing one
 * saves it ahead of the current products and leaves the screen. The composable collects the
 * add-product flow from a view model shared with the activity. It builds one RecyclerView with a
 * generic compose adapter in the AndroidView factory and resubmits the latest list on each update.
 * Both card callbacks lead to createProductInDb, which reads the current products once, picks a
 * position, stores the product on the IO dispatcher and then navigates up.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation.add_products

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.product.ProductCard
import ch.zenrizo.joe.compose.components.recyclerview.GenericComposeAdapter
import ch.zenrizo.joe.compose.helper.ComposeBaseFragment
import ch.zenrizo.joe.compose.helper.isPortrait
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils
import com.mig35.carousellayoutmanager.CarouselLayoutManager
import com.mig35.carousellayoutmanager.CenterScrollListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddProductsFragment : ComposeBaseFragment() {

    companion object {
        const val TAG = "AddProductsFragment"
    }

    override val hideToolBar = false

    /**
     * Assigned inside the AndroidView factory and read by its update block, so it must not be used
     * before ComposeContent has created the view.
     */
    lateinit var mAdapter: GenericComposeAdapter<AppProduct>

    /**
     * Scoped to the host activity, so this fragment reads the same productsFlow as any other
     * fragment of that activity asking for this view model.
     */
    val viewModel by activityViewModels<ProductListViewModel>()

    // shows the addable products in a carousel RecyclerView hosted in compose
    @Composable
    override fun ComposeContent() {

        val isPortrait = isPortrait()

        // Collection pauses while the lifecycle is below started, and the state starts as an empty
        // list until the flow emits.
        val addProducts by viewModel.addProductFlow.collectAsStateWithLifecycle(emptyList())

        // A null emission is treated like an empty list.
        val addProductsList = addProducts ?: emptyList()

        BaseScreenTemplate {
            // The factory builds the adapter with the list known at creation time. Later lists
            // reach it only through the update block's submitList.
            AndroidView(factory = { ctx ->
                mAdapter = GenericComposeAdapter(
                    items = addProductsList,
                    getId = { it.dbProduct.uid },
                    content = { product, _ ->
                        ProductCard(
                            appProduct = product,
                            modifier = Modifier.padding(STANDARD_PADDING),
                            fullSize = isPortrait,
                            onClickCard = {
                                createProductInDb(product)
                            },
                            onLongPress = {
                                createProductInDb(product)
                            }
                        )
                    },
                    getLayoutParams = { _, _ ->
                        if (isPortrait)
                            RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        else
                            RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.WRAP_CONTENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                    })


                RecyclerView(ctx).apply {
                    val layoutManager = CarouselLayoutManager(RecyclerView.HORIZONTAL, true)

                    layoutManager.setPostLayoutListener(UiUtils.OwnCarouselZoomPostLayoutListener())
                    // Allows up to 30 items to be laid out at once around the centred one.
                    layoutManager.maxVisibleItems = 30
                    this.layoutManager = layoutManager
                    // center scroll
                    addOnScrollListener(CenterScrollListener())

                    // Optimize performance if fixed size
                    setHasFixedSize(true)
                    adapter = mAdapter
                }

            },
                modifier = Modifier.fillMaxSize(),
                update = {
                    mAdapter.submitList(addProductsList)
                })
        }
    }

    // stores the product as a new entry in front of the current products, then navigates back
    fun createProductInDb(product: AppProduct) {
        // Launched in the view model's scope rather than the fragment's, so the save is not
        // cancelled with the fragment's view. Navigation is skipped if no nav controller is found.
        viewModel.viewModelScope.launch {
            // Takes a single snapshot of the current products instead of keeping the collection
            // open.
            val productList = viewModel.productsFlow.first()

            val minValue: Int? = productList.minByOrNull {
                it.appProduct.dbProduct.position
            }?.appProduct?.dbProduct?.position

            // The new product goes one before the lowest position. For example, positions 3, -2
            // and 5 give -1. An empty list or no minimum gives 0.
            val newPosition = minValue?.minus(1) ?: 0

            // Changes the passed object itself, which is the same instance the adapter holds as
            // its item.
            product.dbProduct.uid = 0
            product.dbProduct.position = newPosition

            // The insert runs on the IO dispatcher. Navigation switches back to Main because the
            // nav controller must be used on the main thread.
            withContext(Dispatchers.IO) {
                viewModel.addNewProduct(product)

                withContext(Dispatchers.Main) {
                    findNavControllerOrNull()?.navigateUp()
                }
            }
        }
    }
}
