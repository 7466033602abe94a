package ch.zenrizo.joe.fragments.alerts

import allatro.src.shared_model.Alert
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.adapters.AlertCardStackAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine

/**
 * J8 from the program's start: with the stand-in connected, the fill-water alert it raises shows
 * in GodActivity's alert list on the idle screen, and the list goes when the stand-in clears it.
 * In the alert dialog's card stack, a card that shrank away is shown whole for the next alert.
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
        // The list must be hidden before the alert is raised, so that its appearing later is
        // caused by this alert.
        assertTrue(start.waitFor(5000) { !alerts.isShown })

        StandInMachine.raiseAlert(StandInMachine.ALERT_FILL_WATER)
        assertTrue(start.waitFor(40000) { alerts.isShown && start.nodes(alerts).any { node -> node.config.toString().contains(title) } })
        StandInMachine.clearAlert(StandInMachine.ALERT_FILL_WATER)
        assertTrue(start.waitFor { !alerts.isShown })
    }

    @Test
    fun aShrunkCardShowsTheNextAlertWhole() {
        // Only the bit, the name, the two resource keys and the info type are set; every other
        // field is null or false.
        fun alert(bit: Int, name: String) = Alert(bit, name, "alert_${name}_title", "alert_${name}_message",
            null, null, null, null, null, Alert.AlertType.info, null, null, null, false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cards = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(cards)
        val adapter = AlertCardStackAdapter(arrayListOf(alert(StandInMachine.ALERT_FILL_WATER, "fill_water")))
        cards.adapter = adapter
        // The condition is never true, so this only lets 500 ms pass for layout to run; the result
        // is ignored.
        start.waitFor(500) { false }
        // This view is kept so the test can check later that the adapter rebinds it rather than
        // inflating a new one.
        val card = cards.getChildAt(0)
        // the machine cleared the alert: its card shrinks to its picture
        adapter.updateAlertsFromCoffeeMachine(arrayListOf())
        // Gives the shrink a full second to finish before the title is checked.
        start.waitFor(1000) { false }
        assertTrue(!card.findViewById<View>(R.id.alertDialogTitle).isShown)

        adapter.alerts = arrayListOf(alert(2, "empty_grounds"))
        start.waitFor(500) { false }
        // The same view object is expected, which is the case under test: a shrunk card reused for
        // a new alert.
        assertSame(card, cards.getChildAt(0))
        val title = card.findViewById<TextView>(R.id.alertDialogTitle)
        assertEquals(activity.getString(R.string.joe_alert_empty_grounds_title), title.text.toString())
        // Alpha 1 and a height above 1 show that no faded or collapsed state from the shrink
        // remains on the title.
        assertTrue(title.isShown && title.alpha == 1F && title.height > 1)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.findViewById<View>(R.id.cardLayout).layoutParams.height)
    }
}
