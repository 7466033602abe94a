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

/** The program's start up to the idle screen (Home), shared by the idle screen's tests. */
abstract class IdleScreenStart {


    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    protected val app get() = RuntimeEnvironment.getApplication() as ApplicationBase
    protected val started = mutableListOf<ActivityController<GodActivity>>()

    @After
    fun leave() {
        started.forEach { it.pause() }
        ScanManager.getInstance().stop()
    }

    protected fun waitFor(ms: Long = 15000, done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return done()
    }

    protected fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Starts the launcher (accepting the legal texts if shown), opens GodActivity, closes the start dialogs, opens Home. */
    protected fun openHome(): GodActivity {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        val accept = app.getString(R.string.joe_termsOfUse_accept)
        assertTrue(waitFor {
            shadowOf(app).peekNextStartedActivity() != null || nodes(first.window.decorView).any { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == accept } == true
            }
        })
        if (shadowOf(app).peekNextStartedActivity() == null) {
            var node = nodes(first.window.decorView).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == accept } == true }
            while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
            node.config[SemanticsActions.OnClick].action!!.invoke()
            assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        }
        val god = Robolectric.buildActivity(GodActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { started += it }.get()
        waitFor(1000) { false }
        repeat(5) {
            dialogs(god).forEach { it.dismiss() }
            waitFor(300) { false }
        }
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(waitFor { idleScreen(god) != null })
        return god
    }

    protected fun idleScreen(god: GodActivity) = god.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<IdleScreenFragment>().firstOrNull { it.view != null }

    protected fun dialogs(god: GodActivity) = god.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>()

    protected fun dialog(god: GodActivity, title: Int) = dialogs(god).firstOrNull {
        it.view?.findViewById<TextView>(R.id.dialogTitle)?.text == app.getString(title)
    }

    protected fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
