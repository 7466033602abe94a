/*
 * Composes the alert list from the view model's alert and blink flows, with taps routed to
 * ShowAlertAction.
 */
package ch.zenrizo.joe.activities

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi

import ch.zenrizo.joe.fragments.alerts.AlertList

@OptIn(ExperimentalPagerApi::class)
@Composable
fun AlertListContent(activity: GodActivity) {
    val viewModel = activity.viewModel
    // A new action instance is built on every recomposition.
    val showAction = ShowAlertAction(activity)
    val alertListFlow = viewModel.alertsListFlow
    val blinkFlow = viewModel.shouldAlertBlink

    AlertList(alertListFlow, blinkFlow, showAction)
}
