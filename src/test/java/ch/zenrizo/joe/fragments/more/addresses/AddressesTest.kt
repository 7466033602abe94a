/*
 * Drives the address screens from More: a new user adds an address, changes its city, is refused
 * an empty city, and removes the address by swiping its row. The local helper save fills the form,
 * waits for the view model's billing country, then clicks save once the button is enabled. After
 * each save the test taps back to the list and waits for the new city to show. swipeToStart sends
 * raw touch events to the Compose root, because the row is deleted by a drag rather than a click.
 */
package ch.zenrizo.joe.fragments.more.addresses

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.ViewModelProvider
import ch.zenrizo.joe.R
import ch.zenrizo.joe.TallScreenBase
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.register
import com.google.android.material.textfield.TextInputEditText
import java.util.UUID
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J30 through the program's start: a new user's addresses from More: none at first; one is added
 * on the form and listed, edited, refused with an empty city, and deleted by a swipe.
 */
class AddressesTest : TallScreenBase() {
    @Test
    fun addressIsAddedEditedAndDeletedAndAnEmptyCityIsRefused() {
        val god = start.start()
        // A random user name makes each run register a new account, so the list starts empty.
        start.register("user-" + UUID.randomUUID())
        val screen = god.window.decorView
        // True once any text node on the screen contains the given text.
        fun shown(text: String) = start.waitFor { start.node(screen) { text in it } != null }
        fun field(id: Int) = god.findViewById<TextInputEditText>(id)
        fun save(city: String) {
            check(start.waitFor { field(R.id.cityInput)?.isShown == true })
            // The other fields are filled only when the first name is empty, so an edit keeps the
            // stored values and changes only the city.
            if (field(R.id.firstNameInput).text.isNullOrEmpty()) {
                mapOf(R.id.firstNameInput to "Ann", R.id.surnameInput to "Lee", R.id.streetNoInput to "Hauptgasse 1",
                    R.id.postalCodeInput to "4600", R.id.phoneInput to "+41 62 000 00 02").forEach { (id, text) -> field(id).setText(text) }
            }
            field(R.id.cityInput).setText(city)
            // the form's country, chosen once the countries arrive (its postal code rule)
            check(start.waitFor { ViewModelProvider(god)[MyAddressListviewModel::class.java].selectedBillingCountry.value != null })
            // The click happens only if the button is enabled; otherwise once returns false and
            // check fails.
            check(start.once { god.findViewById<View>(R.id.save_address).takeIf { it.isEnabled }?.performClick() == true })
        }
        val backToList = god.getString(R.string.joe_more_address_success_backtolist)
        val edit = god.getString(R.string.joe_general_edit)

        assertTrue(start.once { start.tap(screen, god.getString(R.string.joe_more_main_account_addresses)) })
        assertTrue(shown(god.getString(R.string.joe_more_addresses_notitle)))
        assertTrue(start.once { god.findViewById<View>(R.id.toolbar_add_new)?.performClick() == true })
        save("Olten")
        assertTrue(start.once { start.tap(screen, backToList) })
        assertTrue(shown("Olten"))

        assertTrue(start.once { start.tap(screen, edit) })
        save("Bern")
        assertTrue(start.once { start.tap(screen, backToList) })
        assertTrue(shown("Bern"))

        assertTrue(start.once { start.tap(screen, edit) })
        save("")
        // The condition is never true, so this only lets time pass while the form checks the empty
        // city.
        start.waitFor(2000) { false }
        assertNotNull(field(R.id.cityInput)?.error)
        // Going back leaves the form without saving, so the list still shows Bern.
        god.onBackPressedDispatcher.onBackPressed()
        assertTrue(shown("Bern"))

        // The row is found by its exact street text, and the swipe runs at its vertical centre.
        swipeToStart(start.node(screen) { it == "Hauptgasse 1" }!!.boundsInRoot.center.y)
        assertTrue(start.waitFor { start.node(screen) { "Bern" in it } == null })
        assertTrue(shown(god.getString(R.string.joe_more_addresses_notitle)))
    }

    /** A finger's swipe from the end to the start of the screen's Compose content at height [y]. */
    private fun swipeToStart(y: Float) {
        // The first shown view that implements ViewRootForTest is taken as the Compose host.
        val compose = start.views(start.god.window.decorView).first { it is ViewRootForTest && it.isShown }
        val from = compose.width - 8f
        val down = SystemClock.uptimeMillis()
        compose.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0))
        // The finger moves in ten steps about 16 ms apart; with a width of 400, from is 392 and x
        // goes 352.8, 313.6, … down to 0.
        for (i in 1..10) {
            start.waitFor(16) { false }
            compose.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from * (10 - i) / 10, y, 0))
        }
        // Every event reuses the same down time, so the events form one gesture.
        compose.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, y, 0))
    }
}
