package ch.zenrizo.joe.fragments.idle_screen

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J22 through the program's start: the idle screen's tutorial is due until it is passed, then never again (its landscape case: [TutorialLandscapeTest]). */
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
}
