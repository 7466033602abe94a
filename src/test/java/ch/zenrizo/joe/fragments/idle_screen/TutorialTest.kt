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

/** J22 through the program's start: the idle screen's tutorial is due until it is passed, then never again. */
@RunWith(IdleScreenStart.Runner::class)
class TutorialTest : IdleScreenStart() {
    @Test
    fun j22_theTutorialShowsOnce() {
        var god = openHome()
        val screen = idleScreen(god)!!
        assertFalse(screen.viewModel.passedTutorial.value)
        screen.viewModel.finishTutorial() // the overlay's start button
        started.removeAt(0).pause()
        god = openHome()
        assertTrue(idleScreen(god)!!.viewModel.passedTutorial.value)
    }
}
