package ch.zenrizo.joe.fragments.alerts

import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine

/**
 * J8 from the program's start: with the stand-in connected, the fill-water alert it raises shows
 * in GodActivity's alert list on the idle screen, and the list goes when the stand-in clears it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlertsTest : RealStartBase() {
    @After
    fun clearAlert() = StandInMachine.clearAlert(StandInMachine.ALERT_FILL_WATER)

    @Test
    fun alertRaisedByTheMachineShowsAndClears() {
        val god = start.start()
        start.connectStandIn(overWifiAlone = true)
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(start.waitFor { god.findNavController()?.currentDestination?.id == R.id.idle_screen_dest })
        val alerts = god.binding.alertListComposeView
        val title = god.getString(R.string.joe_alert_fill_water_title)
        assertTrue(start.waitFor(5000) { !alerts.isShown })

        StandInMachine.raiseAlert(StandInMachine.ALERT_FILL_WATER)
        assertTrue(start.waitFor(40000) { alerts.isShown && start.nodes(alerts).any { node -> node.config.toString().contains(title) } })
        StandInMachine.clearAlert(StandInMachine.ALERT_FILL_WATER)
        assertTrue(start.waitFor { !alerts.isShown })
    }
}
