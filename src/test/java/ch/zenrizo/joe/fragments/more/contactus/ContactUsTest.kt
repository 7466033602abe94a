package ch.zenrizo.joe.fragments.more.contactus

import android.content.Intent
import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.TallScreenBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * J35 through the program's start: contact us from More shows the service number of the caller's
 * country (the country from the cloud's phone redirect, CH; its agency from the REST API,
 * stubs/data/definitions/countries.json); calling it, once the call fees are confirmed, dials it.
 */
class ContactUsTest : TallScreenBase() {
    @Test
    fun contactUsShowsAndDialsTheNumberTheServerGives() {
        val god = start.start()
        val screen = god.window.decorView
        god.findViewById<View>(R.id.bottom_nav_more).performClick()
        assertTrue(start.once { start.tap(screen, god.getString(R.string.joe_more_main_help_contact)) })
        assertTrue(start.waitFor { start.node(screen) { it == "+41 62 000 00 00" } != null })

        assertTrue(start.tap(screen, god.getString(R.string.joe_more_contact_call)))
        val ok = god.getString(R.string.joe_machine_cockpit_ok_please)
        assertTrue(start.once { start.dialogs().any { it.view != null && start.tap(it.requireView(), ok) } })
        assertTrue(start.waitFor { shadowOf(god).peekNextStartedActivity() != null })
        val dial = shadowOf(god).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+41 62 000 00 00", dial.data.toString())
    }
}
