package ch.zenrizo.joe.fragments.more

import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.TallScreenBase
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J36 through the program's start: after the first start, More in the bottom navigation opens the
 * legal texts, and the terms of use open with their text from the documents server.
 */
class LegalTextsTest : TallScreenBase() {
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
