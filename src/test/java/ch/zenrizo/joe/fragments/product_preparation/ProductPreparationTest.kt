package ch.zenrizo.joe.fragments.product_preparation

import allatro.src.connection.wifi.WifiFrog
import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.idle_screen.IdleScreenStart
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine

/**
 * J13 from the program's start, connected over Wi-Fi (the stand-in's BLE module off): a coffee and
 * an espresso tapped on the idle screen run through the countdown and the preparation to the enjoy
 * screen and back to the idle screen; a cappuccino cancelled midway from the preparation's Abort
 * returns there too, and the machine counts no cup for it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductPreparationTest : IdleScreenStart() {

    @Test
    fun twoProductsBrewToTheEndAndOneIsCancelled() {
        val god = start.start()
        val frog = start.connectStandIn(overWifiAlone = true)
        assertTrue(frog is WifiFrog)
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(start.waitFor { idleScreen(god) != null })
        idleScreen(god)!!.viewModel.finishTutorial()
        val visited = Collections.synchronizedList(mutableListOf<Int>())
        god.findNavController()!!.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }

        fun brew(name: Int, code: Int, cancel: Boolean = false) {
            val cups = StandInMachine.counter(code)
            visited.clear()
            assertTrue(start.once { start.tap(god.window.decorView, god.getString(name)) })
            if (cancel) {
                assertTrue(start.waitFor { StandInMachine.progressState() == 0x3D })
                assertTrue(start.once { god.findViewById<View>(R.id.toolbar_abort)?.performClick() == true })
            }
            assertTrue(start.waitFor(30000) { visited.lastOrNull() == R.id.idle_screen_dest })
            // Enjoy shows unless the machine is idle again before the intake screen leaves
            assertEquals(listOf(R.id.coffee_eye_dest, R.id.product_preparation_countdown_dest, R.id.product_intake_destination,
                R.id.idle_screen_dest), visited.filter { it != R.id.product_preparation_enjoy_dest })
            assertEquals(cups + if (cancel) 0 else 1, StandInMachine.counter(code))
        }
        brew(R.string.joe_product_coffee, 0x03)
        brew(R.string.joe_product_espresso, 0x02)
        brew(R.string.joe_product_cappuccino, 0x04, cancel = true)
    }
}
