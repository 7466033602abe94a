/*
 * Shows past shop orders from the activity-scoped MyPurchasesViewModel as a scrollable Compose
 * list, newest first. The list is built from the fetcher's current data on each composition.
 * Tapping a row stores that order in the view model's shopOrderProduct and then navigates to the
 * details action, so the selection is set before the next screen opens. Until the fetch delivers
 * data, the group shows no rows.
 */
package ch.zenrizo.joe.fragments.more.mypurchases

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.ShopOrder
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.LineItemGroup
import ch.zenrizo.joe.compose.components.NavData
import ch.zenrizo.joe.compose.components.NavDataLineItem
import ch.zenrizo.joe.compose.components.strOrRes
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.GenericUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyPurchasesFragment : Hilt_MyPurchasesFragment() {
    /**
     * Scoped to the host activity, so this instance and the selected order outlive this fragment
     * and are shared with any fragment of that activity that asks for the same view model.
     */
    private val viewModel by activityViewModels<MyPurchasesViewModel>()

    fun onItemClick(shopOrder: ShopOrder) {
        // postValue dispatches to the main thread later rather than setting the value at once, so
        // observers receive it on a following main-thread pass.
        viewModel.shopOrderProduct.postValue(shopOrder)
        // When no NavController is found, nothing happens here, but the order has already been
        // posted.
        findNavControllerOrNull()?.navigateSafely(R.id.action_my_purchase_details)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed in
        // onDestroyView and rebuilt when the view is recreated.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            val ordersFetch = viewModel.orderFetcher.launchedRefresh()

            // This is null before the first load and also when getOrNull produced null; in both
            // cases the elvis below yields an empty list.
            val orderList = ordersFetch.data.value

            // Newest orders first
            val navDataList = orderList?.sortedByDescending {
                // Sorting uses the parsed date. The caption shows it as yyyy-MM-dd and falls back
                // to the raw orderDate string when formatting returns null.
                with(GenericUtils) { it.orderDate.toDate() }
            }?.map { order ->
                NavData(
                    mainText = (stringResource(R.string.joe_more_purchaseHistory_orderNumber) + " " + order.order).strOrRes(),
                    greyCaptionText = (stringResource(R.string.joe_more_purchaseHistory_orderDate) + " " +
                            (with(GenericUtils) { order.orderDate.toFormattedDateString("yyyy-MM-dd") } ?: order.orderDate)).strOrRes(),
                    icon = R.drawable.ic_doubletick_brown,
                    onCLick = { onItemClick(order) }
                )
            } ?: emptyList()

            BaseScreenTemplate {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Every order goes into this single group, titled with the delivered-state
                    // string, whatever the order's own state.
                    LineItemGroup(title = R.string.joe_more_purchaseHistory_orderstate_delivered.strOrRes()) {
                        navDataList.forEach { data ->
                            NavDataLineItem(navData = data)
                        }
                    }
                }
            }
        }
    }
}
