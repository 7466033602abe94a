package ch.zenrizo.joe.fragments.idle_screen

import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.UsageEventType
import ch.zenrizo.joe.room.UsageStatistic
import ch.zenrizo.joe.room.dao.ONE_DAY_IN_MILLIS
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine
import stubs.review.ShadowReviewManagerFactory

/**
 * J21 through the program's start: a user who brewed 9 products on 3 earlier days brews the tenth
 * from the idle screen today (the app records it); back on the idle screen they are asked whether
 * they like the app, and on "yes" to rating it the store's review flow launches, once per version.
 * (Each start test has a JVM of its own: a second start in one JVM may miss the launcher.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RatingTest : IdleScreenStart() {
    @Test
    fun j21_afterAHappyMomentTheUserIsAskedToRateOncePerVersion() {
        val god = start.start()
        val day = ONE_DAY_IN_MILLIS.toLong()
        runBlocking {
            val dao = AppDatabase.getDatabase(start.app).happyMomentDao()
            repeat(9) { dao.insertUsageStatistic(UsageStatistic(UsageEventType.ORDER, Date(System.currentTimeMillis() - (1 + it % 3) * day))) }
        }
        start.connectStandIn(overWifiAlone = true)
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(start.waitFor { idleScreen(god) != null })
        idleScreen(god)!!.viewModel.finishTutorial()
        start.waitFor(2000) { false }
        assertEquals(null, dialog(R.string.joe_rating_like_popup_title))

        val cups = StandInMachine.counter(0x03)
        assertTrue(start.once { start.tap(god.window.decorView, god.getString(R.string.joe_product_coffee)) })
        assertTrue(start.waitFor(30000) { StandInMachine.counter(0x03) == cups + 1 })
        assertTrue(start.waitFor(30000) { dialog(R.string.joe_rating_like_popup_title) != null })
        dialog(R.string.joe_rating_like_popup_title)!!.requireView().findViewById<View>(R.id.button_right).performClick()
        assertTrue(start.waitFor { dialog(R.string.joe_rating_popup_title) != null })
        dialog(R.string.joe_rating_popup_title)!!.requireView().findViewById<View>(R.id.button_right).performClick()
        assertTrue(start.waitFor { ShadowReviewManagerFactory.launched == 1 })

        // the happy moment is stored: Home again asks no more
        god.findViewById<View>(R.id.bottom_nav_more).performClick()
        start.waitFor(500) { false }
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        start.waitFor(2000) { false }
        assertEquals(null, dialog(R.string.joe_rating_like_popup_title))
    }
}
