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
 * J20 through the program's start: the idle screen's recipe banner opens the recipes screen with
 * the recipes that the REST API serves.
 */
@RunWith(IdleScreenStart.Runner::class)
class IdleScreenTest : IdleScreenStart() {
    @Test
    fun j20_theRecipeBannerOpensTheRecipesOfTheServer() {
        val god = openHome()
        idleScreen(god)!!.onRecipeBannerClicked()
        assertTrue(waitFor { god.findNavController()?.currentDestination?.id == R.id.more_joe_flutter_recipe_destination })
        fun screen() = god.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FlutterRecipesFragment>().firstOrNull { it.view != null }
        fun shown(text: String) = screen()?.let { texts(it.requireView()) }?.firstOrNull { it.text == text }
        assertTrue(waitFor { shown("Strong morning coffee") != null })
        // no machine is connected: the module answers that it does not support the recipe
        shown("Strong morning coffee")!!.performClick()
        assertTrue(waitFor { shown("Not supported by this machine") != null })
        shown("Close")!!.performClick()
        assertTrue(waitFor { god.findNavController()?.currentDestination?.id == R.id.idle_screen_dest })
    }
}
