package ch.zenrizo.joe.fragments.idle_screen

import android.view.View
import ch.zenrizo.joe.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine

/** J22 through the program's start: the idle screen's tutorial is due until it is passed, then never again. */
class TutorialTest : IdleScreenStart() {
    @Test
    fun j22_theTutorialShowsOnce() {
        var god = openHome()
        val screen = idleScreen(god)!!
        assertFalse(screen.viewModel.passedTutorial.value)
        screen.viewModel.finishTutorial() // the overlay's start button
        start.controller.pause()
        god = openHome()
        assertTrue(idleScreen(god)!!.viewModel.passedTutorial.value)
    }

    /** In landscape the products show in a carousel: the overlay covers it there too, and its start button passes the tutorial. */
    @Test
    @Config(qualifiers = "land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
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
