/*
 * Builds a Compose screen for arranging the idle-screen products and, when the connected machine
 * allows it, for choosing machine products to program. `segmentFlow` turns the offline coffee
 * machine flow into segment labels. `ComposeContent` collects these labels and feeds them to
 * `indexSegmentedControl`, whose selected index picks what is drawn below it. Index 0 shows a
 * `RecyclerView` grid, embedded through `AndroidView` and returned as a state reference so the add
 * button can scroll it. Index 1 shows a Compose grid of machine products. Both view models are
 * activity-scoped, so `viewModelProduct.product` is set here before each navigation for other
 * fragments of the same activity.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode

import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource as androidxStringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.DividerText
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.LoadingSpinner
import ch.zenrizo.joe.compose.components.RowButton
import ch.zenrizo.joe.compose.components.SegmentedControlData
import ch.zenrizo.joe.compose.components.indexSegmentedControl
import ch.zenrizo.joe.compose.components.product.ProductCard
import ch.zenrizo.joe.compose.components.product.ProductLazyGrid
import ch.zenrizo.joe.compose.components.recyclerview.GenericComposeAdapter
import ch.zenrizo.joe.compose.helper.ComposeBaseFragment
import ch.zenrizo.joe.compose.helper.isTablet
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.theme.DOUBLE_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.product.AppProduct

import com.mig35.carousellayoutmanager.CenterScrollListener

import allatro.src.connection.common.Connection

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import unnamed.NoConnectedCoffeeMachine

/**
 * IdleScreenCustomisationFragment displays the products of the idle screen so they can be edited or deleted.
 * If the connected coffee machine supports product programming, a segmented control lets the user switch
 * between editing the app's product list and programming the products of the coffee machine.
 * In editing mode, the user can add, delete, reorder or modify products.
 *
 * This fragment also sets up the GenericComposeAdapter for the RecyclerView that displays the products and
 * asks for confirmation before a product is deleted.
 *
 */
class IdleScreenCustomisationFragment : ComposeBaseFragment() {

    /**
     * Overrides the base fragment's toolbar flag; false keeps the toolbar shown on this screen.
     */
    override var hideToolBar : Boolean = false

    /**
     * The mode values equal segment indices: 0 is the first segment (app name) and 1 is the second
     * (machine name), so the label order in `segmentFlow` must match.
     */
    companion object {
        const val JOE_EDIT_MODE = 0
        const val PRODUCT_PROGRAMMING_EDIT_MODE = 1
    }

    val viewModel: ProductListViewModel by activityViewModels()  // Active for the overview list
    /**
     * Only written here, and always just before navigating to a product screen.
     */
    internal val viewModelProduct: ProductViewModel by activityViewModels()  // Active for product customisation

    /**
     * Null emissions are dropped, so nothing is emitted until a machine is known. The `map` lambda
     * runs only when the flow is collected, so `getString` is called at collection time inside the
     * composition, not when the fragment is constructed.
     */
    private val segmentFlow = Connection.offlineCoffeeMachineFlow
        .filterNotNull()
        .map { (_, coffeeMachine) ->
            if (coffeeMachine.machineSettings?.isNormalOrSlotProductProgramming == true) {
                // Two labels are produced only when the machine settings report normal or slot
                // product programming; a null settings object counts as not supported.
                listOf(
                    SegmentedControlData(getString(R.string.joe_app_name)),
                    SegmentedControlData(coffeeMachine.machineName)
                )
            } else {
                // Without programming support no segments are offered.
                emptyList()
            }
        }


    /**
     * Show a confirmation dialog to delete a product from the list of products.
     *
     * @param appProduct The product to delete
     */
    private fun showConfirmDeleteDialog(appProduct: AppProduct) {
        // Only the right option has a handler here, so cancelling just closes the dialog. If the
        // fragment has no activity, the dialog is built but not shown.
        GenericFragmentDialog.newInstance(
            description = getString(R.string.joe_idle_delete_product),
            leftOptionText = getString(R.string.joe_general_cancel),
            rightOptionText = getString(R.string.joe_general_delete)
        ).apply {
            // Deletion happens only after the user confirms with the right-hand option.
            onRightOptionClicked = {
                viewModel.deleteProduct(appProduct)
            }
        }.also { dialog ->
            activity?.let { dialog.show(it.supportFragmentManager, "genericFragment") }
        }
    }

    /**
     * This function represents a composable content view that displays a list of products and the
     * option to edit them.
     */
    @Composable
    override fun ComposeContent() {
        BaseScreenTemplate {
            // `it` is the padding supplied by `BaseScreenTemplate`.
            Column(Modifier.padding(it)) {
                // Starts as null until the first machine emission and pauses collection while the
                // lifecycle is below started.
                val segmentListFlowState = segmentFlow.collectAsStateWithLifecycle(null)
                // The returned state holds the chosen index; a value other than the two mode
                // constants renders nothing in the `when` below.
                val selectedIndexState = indexSegmentedControl(
                    list = segmentListFlowState.value,
                    modifier = Modifier
                        .background(Color.Black)
                        .padding(horizontal = DOUBLE_STANDARD_PADDING, vertical = HALF_STANDARD_PADDING)
                        .zIndex(10f),
                    activity = activity as GodActivity
                )


                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
                    when (selectedIndexState.value) {
                        JOE_EDIT_MODE -> {

                            // Collected with an empty initial list, so the grid first builds with
                            // no items and fills when the flow emits.
                            val oldList = viewModel.productsFlow.collectAsState(initial = emptyList()).value
                            val currentProducts = oldList.map { it.appProduct }
                            // The returned reference stays null until the `AndroidView` factory
                            // has run.
                            val recyclerRef = legacyProductGridView(currentProducts)
                            // Legacy RecyclerView grid whose adapter supports moving items.


                            Column(Modifier.background(MaterialTheme.colors.background)) {
                                val textMsg = stringResource(R.string.joe_idle_edit_or)
                                DividerText(title = textMsg)

                                JoeButtonGroup {
                                    // Add product button
                                    val addProductTitle = R.string.joe_button_add_product
                                    RowButton(stringResource(addProductTitle), icon = painterResource(R.drawable.ic_add_white_24px)) {
                                        // Opens the add-product destination; the scroll below is
                                        // queued independently of whether navigation happened.
                                        findNavControllerOrNull()?. navigateSafely(R.id.action_add_new_product_dest)

                                        // Scroll back to the first element after a short delay
                                        viewModel.viewModelScope.launch {
                                            // Launched in the view model scope rather than a
                                            // composition scope, so it still runs after this
                                            // composable leaves. After 200 ms it scrolls to the
                                            // top if a `RecyclerView` is referenced; with a null
                                            // reference it does nothing.
                                            delay(200)
                                            recyclerRef.value?.scrollToPosition(0)
                                        }
                                    }
                                }
                            }
                        }
                        PRODUCT_PROGRAMMING_EDIT_MODE -> {
                            // Starting with true means the not-connected message is not shown
                            // before the flow's first value arrives.
                            val connected = viewModel.coffeeMachineConnectedFLow.collectAsState(initial = true).value

                            if (!connected)
                                NoConnectedCoffeeMachine(androidxStringResource(R.string.joe_product_programming_not_connected))
                            else {
                                val optionalProduct = viewModel.productsForProgrammingFlow.collectAsStateWithLifecycle(initialValue = emptyList()).value
                                // A null result and an empty list both show the spinner, so it
                                // stays visible for as long as the machine list is empty.
                                if (optionalProduct == null || optionalProduct.isEmpty()) {
                                    LoadingSpinner()
                                } else {
                                    // The product must be stored in the shared view model before
                                    // navigating, because the settings destination is reached
                                    // without arguments.
                                    val editProduct = { appProduct: AppProduct ->
                                        viewModelProduct.product = appProduct
                                        findNavControllerOrNull()?.navigateSafely(R.id.action_product_settings_dest)
                                    }
                                    // `weight(1f)` lets the grid take the column's remaining
                                    // height, which is why this runs in `ColumnScope`.
                                    ProductLazyGrid(optionalProduct, Modifier.weight(1f)) { appProduct ->
                                        val editProductClickEvent: () -> Unit = { editProduct(appProduct) }
                                        ProductCard(
                                            appProduct = appProduct,
                                            onClickCard = editProductClickEvent,
                                            editProduct = editProductClickEvent
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Embeds a `RecyclerView` in Compose and returns a remembered reference to it. The factory
     * builds the view once, with the list it gets at that time. After that, each recomposition
     * passes the latest `currentProducts` to the adapter through `update`. Because `remember`
     * keeps the reference across recompositions, the caller always holds the same state object.
     */
    @Composable
    fun ColumnScope.legacyProductGridView(
        currentProducts: List<AppProduct> = emptyList()
    ): MutableState<RecyclerView?> {
        val isTablet = isTablet()
        val recyclerRef =  remember { mutableStateOf<RecyclerView?>(null) }
        val modifier = Modifier
            .padding(start = STANDARD_PADDING)
            .zIndex(0f)
            .weight(1f)

        // Grid def.
        val spanCount = 2
        // Used as both end and bottom padding of each cell, while the grid itself has start
        // padding, so cells are evenly spaced. Columns are `spanCount` on phones (2) and
        // `spanCount + 2` on tablets (4).
        val recyclerHorizontalPadding = STANDARD_PADDING


        // The `factory` sets `recyclerRef` before returning the view, so the reference is filled
        // as soon as the view exists.
        AndroidView(
            factory = { context ->
                recyclerRef.value = RecyclerView(context).apply {
                    // Universal for phone and tablet
                    layoutManager = GridLayoutManager(context, if (isTablet) spanCount + 2 else spanCount, RecyclerView.VERTICAL, false)
                    addOnScrollListener(CenterScrollListener())
                    // Declares that adapter changes do not change the `RecyclerView`'s own size.
                    setHasFixedSize(true)

                    // Items are matched by `dbProduct.uid`, so two products with the same uid are
                    // treated as the same row. Drag moves are reported to
                    // `viewModel.editPositionsInDb`, and the adapter's move touch helper is
                    // attached to this `RecyclerView` right after the adapter is created.
                    adapter = GenericComposeAdapter(
                        items = currentProducts,
                        getId = { appProduct -> appProduct.dbProduct.uid },
                        isItemTheSame = { oldItem, newItem -> oldItem.dbProduct.uid == newItem.dbProduct.uid },
                        onMove = viewModel::editPositionsInDb
                    ) { appProduct, _ ->
                        // Spacing between the grid items
                        Box(
                            modifier = Modifier.padding(end = recyclerHorizontalPadding, bottom = recyclerHorizontalPadding)
                        ) {
                            // Tapping a card stores the product and opens customisation. Delete
                            // goes through the confirmation dialog rather than deleting directly.
                            ProductCard(
                                appProduct = appProduct,
                                onClickCard = {
                                    viewModelProduct.product = appProduct
                                    findNavControllerOrNull()?. navigateSafely(R.id.product_customization)
                                },
                                deleteProduct = { showConfirmDeleteDialog(appProduct) }
                            )
                        }
                    }.also { recyclerAdapter ->
                        recyclerAdapter.moveItemTouchHelper.attachToRecyclerView(this)
                    }
                }

                recyclerRef.value!!
            },
            update = {
                @Suppress("UNCHECKED_CAST")
                (it.adapter as? GenericComposeAdapter<AppProduct>)?.submitList(currentProducts)
            },
            modifier = modifier
        )

        // Returned so the add-button handler can scroll the grid back to the first item.
        return recyclerRef
    }

    /**
     * If the configuration is in landscape mode, navigate up to the previous screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checked after `super.onViewCreated`; in landscape the screen immediately leaves through
        // `navigateUp`, and if no nav controller is found it stays.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findNavControllerOrNull()?.navigateUp()
        }
    }
}
