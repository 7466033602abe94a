package ch.zenrizo.joe.fragments.connection.mymachine

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.zenrizo.joe.R

import allatro.src.connection.common.Connection

/**
 * Called on the main thread once a scan has been started: the pull-to-refresh indicator stops,
 * the found machines arrive through the view model's list.
 */
fun scanUpdate(fragment: MyMachineFragment) {
    fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)?.isRefreshing = false
}

/**
 * Rebinds the saved row of the connected machine whenever the connection state changes, so its
 * connect button follows the state. Runs until the calling coroutine is cancelled.
 */
suspend fun collectMachineFlows(fragment: MyMachineFragment) {
    Connection.connectionStateFlow.collect {
        Connection.frog?.let { frog -> fragment.mSavedMachineAdapter.updateFrogState(frog) }
    }
}
