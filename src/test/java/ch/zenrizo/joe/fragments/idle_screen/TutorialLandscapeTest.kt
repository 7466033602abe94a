package ch.zenrizo.joe.fragments.idle_screen

import android.view.View
import ch.zenrizo.joe.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine

/**
 * J22 in landscape, where the products show in a carousel: the overlay covers it there too, and its
 * start button passes the tutorial. A class of its own, so its start gets a fresh process: a scan
 * that an earlier start's app begins as it reaches Home would hold the machines' UDP port.
 */
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TutorialLandscapeTest : IdleScreenStart() {
    @Test
    fun j22_theTutorialShowsInLandscape() {
        StandInMachine.start() // announcing before the app's scan starts
        StandInMachine.bluetooth(false)
        val god = start.start()
        start.connectStandIn(overWifiAlone = true)
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(start.waitFor { idleScreen(god) != null })
        assertFalse(idleScreen(god)!!.viewModel.passedTutorial.value)
        // the overlay's start button, on top of the carousel
        fun button() = start.views(god.window.decorView).lastOrNull { it.isShown && it.id == R.id.tutorialStartButton }
        assertTrue(start.waitFor { button() != null })
        button()!!.performClick()
        assertTrue(idleScreen(god)!!.viewModel.passedTutorial.value)
    }
}
