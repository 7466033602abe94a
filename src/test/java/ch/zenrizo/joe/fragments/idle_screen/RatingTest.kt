package ch.zenrizo.joe.fragments.idle_screen

import allatro.src.connection.common.ScanManager
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import ch.zenrizo.joe.ApplicationBase
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.FirstStartActivity
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.UsageEventType
import ch.zenrizo.joe.room.UsageStatistic
import ch.zenrizo.joe.room.dao.ONE_DAY_IN_MILLIS
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.hosts.StubServer
import stubs.review.ShadowReviewManagerFactory

/**
 * J21 through the program's start: the idle screen of a user who has used the app on enough days
 * asks whether they like it, and on "yes" to rating it launches the store's review flow, once per
 * version. (Each start test has a JVM of its own: a second start in one JVM may miss the launcher.)
 */
@RunWith(IdleScreenStart.Runner::class)
class RatingTest : IdleScreenStart() {
    @Test
    fun j21_afterAHappyMomentTheUserIsAskedToRateOncePerVersion() {
        val day = ONE_DAY_IN_MILLIS.toLong()
        runBlocking {
            val dao = AppDatabase.getDatabase(app).happyMomentDao()
            repeat(10) { dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(System.currentTimeMillis() - it % 4 * day))) }
        }
        val god = openHome()
        assertTrue(waitFor { dialog(god, R.string.joe_rating_like_popup_title) != null })
        dialog(god, R.string.joe_rating_like_popup_title)!!.requireView().findViewById<View>(R.id.button_right).performClick()
        assertTrue(waitFor { dialog(god, R.string.joe_rating_popup_title) != null })
        dialog(god, R.string.joe_rating_popup_title)!!.requireView().findViewById<View>(R.id.button_right).performClick()
        assertTrue(waitFor { ShadowReviewManagerFactory.launched == 1 })

        // the happy moment is stored: Home again asks no more
        god.findViewById<View>(R.id.bottom_nav_more).performClick()
        waitFor(500) { false }
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        waitFor(2000) { false }
        assertEquals(null, dialog(god, R.string.joe_rating_like_popup_title))
    }
}
