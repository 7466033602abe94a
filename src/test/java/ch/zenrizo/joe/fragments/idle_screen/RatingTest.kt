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
import stubs.review.ShadowReviewManagerFactory

/**
 * J21 through the program's start: the idle screen of a user who has used the app on enough days
 * asks whether they like it, and on "yes" to rating it launches the store's review flow, once per
 * version. (Each start test has a JVM of its own: a second start in one JVM may miss the launcher.)
 */
class RatingTest : IdleScreenStart() {
    @Test
    fun j21_afterAHappyMomentTheUserIsAskedToRateOncePerVersion() {
        val day = ONE_DAY_IN_MILLIS.toLong()
        runBlocking {
            val dao = AppDatabase.getDatabase(start.app).happyMomentDao()
            repeat(10) { dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(System.currentTimeMillis() - it % 4 * day))) }
        }
        val god = openHome()
        assertTrue(start.waitFor { dialog(R.string.joe_rating_like_popup_title) != null })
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
