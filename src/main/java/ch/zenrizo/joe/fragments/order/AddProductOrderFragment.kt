/*
 * Shows the products from the activity-wide product list and turns each tapped card into an order
 * entry through the fragment's own order view model. The list appears either as a horizontal
 * carousel, a RecyclerView hosted in Compose through AndroidView, or as a lazy grid. Landscape
 * always uses the carousel, while in portrait an icon button flips the view model's isCarousel
 * flag to choose. The preselect configuration from the order view model's preselect manager goes
 * to every card, and the floating button returns to the previous screen while announcing how many
 * orders exist.
 */
package ch.zenrizo.joe.fragments.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.preselect.IdlePreselectDropdown
import ch.zenrizo.joe.compose.components.product.ProductCard
import ch.zenrizo.joe.compose.components.product.ProductLazyGrid
import ch.zenrizo.joe.compose.components.recyclerview.GenericComposeAdapter
import ch.zenrizo.joe.compose.helper.isLandScape
import ch.zenrizo.joe.compose.helper.isPortrait
import ch.zenrizo.joe.compose.helper.stringResource as joeStringResource
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils
import com.mig35.carousellayoutmanager.CarouselLayoutManager
import com.mig35.carousellayoutmanager.CenterScrollListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddProductOrderFragment : Hilt_AddProductOrderFragment() {

    override val hideToolBar = false

    /**
     * Scoped to the activity, so the product list is shared with other fragments of the same
     * activity and outlives this screen.
     */
    val viewModel: ProductListViewModel by activityViewModels()

    /**
     * Scoped to this fragment, so the orders, the preselect manager and the carousel flag belong
     * to this screen's lifetime.
     */
    private val orderViewModel: OrderViewModel by viewModels()

    /**
     * The one click path for both layouts: a tapped card becomes an order through the order view
     * model.
     */
    private fun onProductItemClicked(item: AppProduct) {
        orderViewModel.insertOrderFromAppProduct(item)
    }

    /**
     * Assigned only inside the AndroidView factory. The update lambda relies on AndroidView
     * running factory before update, or reading it would throw.
     */
    private lateinit var mAdapter: GenericComposeAdapter<AppProduct>

    // Horizontal carousel of product cards hosted in a RecyclerView
    @Composable
    fun CarouselGrid(
        products: List<AppProduct>,
        globalPreselectConfiguration: State<List<PreselectItem>>
    ) {
        // Read once in CarouselGrid and captured by the factory lambdas, so the adapter keeps the
        // orientation it had when the RecyclerView was created.
        val isPortrait = isPortrait()
        // The factory builds the adapter and RecyclerView one time. update then hands each new
        // products list to that same adapter through submitList instead of rebuilding the view.
        AndroidView(
            factory = { context ->
                mAdapter = GenericComposeAdapter(
                    items = products,
                    getId = { item -> item.dbProduct.uid },
                    getLayoutParams = { _, _ ->
                        if (isPortrait) {
                            // Portrait cards span the full carousel width, to match fullSize =
                            // true on ProductCard. In landscape both dimensions wrap the card's
                            // own size.
                            RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        } else {
                            RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.WRAP_CONTENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        }
                    },
                    content = { item, _ ->
                        ProductCard(
                            appProduct = item,
                            modifier = Modifier.padding(STANDARD_PADDING),
                            fullSize = isPortrait,
                            globalPreselectConfiguration = globalPreselectConfiguration.value,
                            onClickCard = { this@AddProductOrderFragment.onProductItemClicked(item) }
                        )
                    }
                )
                RecyclerView(context).apply {
                    layoutManager = CarouselLayoutManager(RecyclerView.HORIZONTAL, true).apply {
                        // Attaches the app's own zoom post-layout listener to the carousel layout
                        // manager.
                        setPostLayoutListener(UiUtils.OwnCarouselZoomPostLayoutListener())
                        setMaxVisibleItems(30)
                    }
                    // Adds the carousel library's CenterScrollListener to the RecyclerView's
                    // scrolling.
                    addOnScrollListener(CenterScrollListener())
                    // Declares that the RecyclerView's size does not depend on adapter contents.
                    // This fits the fillMaxSize modifier the AndroidView gets.
                    setHasFixedSize(true)
                    adapter = mAdapter
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { mAdapter.submitList(products) }
        )
    }

    /**
     * Builds the screen from a floating action button and a column holding the preselect row and
     * then the product layout.
     */
    @Composable
    override fun ComposeContent() {
        BaseScreenTemplate(
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { findNavControllerOrNull()?.popBackStack() },
                    backgroundColor = MaterialTheme.colors.primary
                ) {
                    // The LiveData has no value before its first emission. A null list is counted
                    // as empty, so numberOfProducts is 0 then.
                    val listOfOrders =
                        orderViewModel.listOfOrders.observeAsState()
                    val numberOfProducts =
                        (listOfOrders.value ?: listOf()).size
                    // A single formatted string, built from the order count, serves as the row's
                    // accessibility description and, lowercased, as the visible label.
                    val accessibilityFloatingButtonMessage: String =
                        stringResource(
                            id = ch.zenrizo.joe.R.string.joe_order_products,
                            numberOfProducts
                        )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(horizontal = HORIZONTAL_PADDING)
                            .semantics {
                                // isContainer groups the icon and label into one accessibility
                                // node. The polite live region announces changes in the count
                                // without interrupting speech in progress.
                                contentDescription =
                                    accessibilityFloatingButtonMessage
                                isContainer = true
                                liveRegion = LiveRegionMode.Polite
                            }
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_order_button),
                            contentDescription =
                                joeStringResource(R.string.joe_accesibillity_order_floating_button)
                        )
                        // The label appears only when there are orders. With 0 orders the button
                        // shows just the icon; with 3 it adds a spacer and the lowercased count
                        // text.
                        if (numberOfProducts > 0) {
                            Spacer(Modifier.width(HALF_STANDARD_PADDING))
                            Text(
                                accessibilityFloatingButtonMessage.lowercase()
                            )
                        }
                    }
                }
            },
            content = { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Starts as an empty list and is collected with lifecycle awareness. The State
                    // object itself, not its value, is passed to CarouselGrid so the adapter's
                    // card content can read the current value.
                    val preselectConfiguration = orderViewModel.preselectManager.currentPreselectConfiguration.collectAsStateWithLifecycle(
                        listOf()
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        IdlePreselectDropdown(
                            preselectManager = orderViewModel.preselectManager
                        )
                        // The weighted spacer takes the free width and pushes the toggle button to
                        // the row's end.
                        Spacer(modifier = Modifier.weight(1f))
                        // Toggles between carousel and grid layout in portrait mode
                        if (isPortrait()) {
                            // The toggle exists only in portrait. In landscape the carousel is
                            // forced, so the flag would have no effect there.
                            IconButton(
                                onClick = {
                                    orderViewModel.isCarousel.value = !orderViewModel.isCarousel.value
                                },
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_view_carousel),
                                        contentDescription = joeStringResource(R.string.joe_view_as_carousel)
                                    )
                                }
                            )
                        }
                    }

                    // Each emitted item wraps an AppProduct, and only that part is kept. The list
                    // is empty until the flow first emits.
                    val products = viewModel.productsFlow.collectAsStateWithLifecycle(
                        emptyList()
                    )
                        .value.map { productWithImage -> productWithImage.appProduct }

                    // Landscape ignores isCarousel and always shows the carousel. Portrait follows
                    // the flag.
                    if (orderViewModel.isCarousel.value || isLandScape()) {
                        CarouselGrid(
                            products,
                            preselectConfiguration
                        )
                    } else {
                        // Grid cards use ProductCard without the carousel's padding modifier or
                        // fullSize argument.
                        ProductLazyGrid(products) { product ->
                            ProductCard(
                                appProduct = product,
                                globalPreselectConfiguration = preselectConfiguration.value,
                                onClickCard = { this@AddProductOrderFragment.onProductItemClicked(product) }
                            )
                        }
                    }

                }
            }
        )
    }
}
