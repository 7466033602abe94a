package ch.zenrizo.joe.fragments.more

import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStart
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * J36 through the program's start: after the first start, More in the bottom navigation opens the
 * legal texts, and the terms of use open with their text from the documents server.
 */
@RunWith(RealStart.Runner::class)
@Config(qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegalTextsTest {
    private val start = RealStart()

    @After
    fun leave() = start.stop()

    @Test
    fun legalTextsOpenFromMoreWithTheServersText() {
        val god = start.start()
        val screen = god.window.decorView
        god.findViewById<View>(R.id.bottom_nav_more).performClick()
        val legal = god.getString(R.string.joe_more_main_other_legalTexts)
        assertTrue(start.waitFor { legal in start.texts(screen) })
        assertTrue(start.tap(screen, legal))
        val terms = god.getString(R.string.joe_termsOfUse_Title)
        assertTrue(start.waitFor { start.node(screen) { it == terms } != null })
        assertTrue(start.tap(screen, terms))
        assertTrue(start.waitFor { start.node(screen) { it.contains("stand-in text takes the place of the terms of use") } != null })
    }
}
