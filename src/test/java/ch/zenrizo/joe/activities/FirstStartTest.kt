package ch.zenrizo.joe.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import allatro.src.connection.bluetooth.interfaces.BluetoothAdapter
import allatro.src.connection.common.ScanManager
import allatro.src.shared_helpers.XMLParser
import ch.zenrizo.joe.ApplicationBase
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.repositories.DocumentType
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.UsageEventType
import ch.zenrizo.joe.room.UsageStatistic
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/**
 * J1–J4 and J38 through the program's start: the real ApplicationBase, the launcher
 * FirstStartActivity, the stub server for the documents and REST hosts.
 */
@RunWith(FirstStartTest.Runner::class)
class FirstStartTest {

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as ApplicationBase
    private val started = mutableListOf<ActivityController<GodActivity>>()

    @After
    fun minimumVersion() {
        System.clearProperty("stubs.minSupportedVersion")
        // leaving the app stops its scan, which holds the machines' UDP port the other tests need
        started.forEach { it.pause() }
        ScanManager.getInstance().stop()
    }

    private fun waitFor(ms: Long = 15000, done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return done()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeNode(activity: Activity, text: String) = nodes(activity.window.decorView).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
    }

    private fun tap(activity: Activity, text: String) {
        var node = composeNode(activity, text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Accepts the legal texts on the launcher and returns the GodActivity it opens. */
    private fun acceptAndOpenGodActivity(): ActivityController<GodActivity> {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        assertTrue(waitFor { composeNode(first, app.getString(R.string.joe_termsOfUse_accept)) != null })
        tap(first, app.getString(R.string.joe_termsOfUse_accept))
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GodActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(GodActivity::class.java, next).setup().also { started += it }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun dialogs(activity: GodActivity) = activity.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>()

    /** The new user closes the data notice and the permission requests over My machine. */
    private fun closeStartDialogs(god: GodActivity) {
        waitFor(1000) { false }
        while (dialogs(god).isNotEmpty()) {
            dialogs(god).forEach { it.dismiss() }
            waitFor(300) { false }
        }
    }

    @Test
    fun j1_newUserReadsAndAcceptsTheLegalTexts_secondStartSkipsThem() {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        assertTrue(waitFor { composeNode(first, app.getString(R.string.joe_termsOfUse_accept)) != null })
        // opening one text shows its content from the documents server, back returns to the list
        val terms = nodes(first.window.decorView).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }
            .first { it.contains("Terms Of Use", true) && it != app.getString(R.string.joe_termsOfUse_accept) && it != app.getString(R.string.joe_termsOfUse_decline) && it != app.getString(R.string.joe_termsOfUse_infoText) }
        tap(first, terms)
        assertTrue(waitFor { composeNode(first, app.getString(R.string.joe_termsOfUse_accept)) == null })
        first.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { composeNode(first, app.getString(R.string.joe_termsOfUse_accept)) != null })
        assertNull(shadowOf(app).peekNextStartedActivity())

        tap(first, app.getString(R.string.joe_termsOfUse_accept))
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(GodActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        Robolectric.buildActivity(FirstStartActivity::class.java).setup()
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(GodActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun j2_acceptanceStartsTheDataLoadingAgainstTheServer() {
        BluetoothAdapter.defaultAdapter = null
        ch.zenrizo.joe.ApplicationDataLoader.applicationDataLoading.value = false
        val dao = AppDatabase.getDatabase(app).happyMomentDao()
        runBlocking {
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(0)))
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE))
        }
        fun statistics() = AppDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM UsageStatistic").use { it.moveToFirst(); it.getInt(0) }
        acceptAndOpenGodActivity()
        assertTrue(waitFor { statistics() == 1 })
        assertNotNull(BluetoothAdapter.defaultAdapter)
        assertNotNull(XMLParser.instance)
        assertNotNull(app.serverDocumentsRepository.loadHighestVersionFile(DocumentType.XML, "ST100"))
        assertTrue(waitFor { (app.serverDocumentsRepository.loadHighestVersionFile(DocumentType.VERSION, "global")?.second ?: 0f) > 0f })
        assertTrue(waitFor { ch.zenrizo.joe.ApplicationDataLoader.applicationDataLoading.value == true })
    }

    @Test
    fun j3_anUnsupportedVersionIsToldToUpdate() {
        System.setProperty("stubs.minSupportedVersion", "99")
        val god = acceptAndOpenGodActivity().get()
        assertTrue(waitFor { god.viewModel.supportedVersionRepository.supportedVersion == false })
        closeStartDialogs(god)
        god.findViewById<View>(R.id.bottom_nav_shop).performClick()
        assertTrue(waitFor {
            dialogs(god).any { texts(it.requireView()).contains(app.getString(R.string.joe_more_enforce_update_popup)) }
        })
    }

    @Test
    fun j4_bottomNavigationOpensTheMainTabs() {
        val god = acceptAndOpenGodActivity().get()
        closeStartDialogs(god)
        assertEquals(View.VISIBLE, god.binding.toolbar.visibility)
        assertEquals(View.VISIBLE, god.binding.bottomNav.visibility)
        val tabs = mapOf(
            R.id.bottom_nav_home to R.id.idle_screen_dest,
            R.id.bottom_nav_shop to R.id.shop_product_dest,
            R.id.bottom_nav_order to R.id.order_list_destination,
            R.id.bottom_nav_more to R.id.more_menu_destination,
            R.id.bottom_nav_my_machine to R.id.connection_dest
        )
        for ((tab, destination) in tabs) {
            god.findViewById<View>(tab).performClick()
            assertTrue(waitFor { god.findNavController()?.currentDestination?.id == destination })
            assertEquals(View.VISIBLE, god.binding.bottomNav.visibility)
        }
    }

    @Test
    fun j38_sentryStartsAfterAcceptanceAndDropsDebugEvents() {
        Sentry.close()
        acceptAndOpenGodActivity()
        assertTrue(waitFor { Sentry.isEnabled() })
        val options = Sentry.getCurrentHub().options
        assertEquals(BuildConfig.SENTRY_DSN, options.dsn)
        assertEquals("Production", options.environment)
        val beforeSend = options.beforeSend!!
        assertNull(beforeSend.execute(SentryEvent().apply { level = SentryLevel.DEBUG }, Hint()))
        assertNotNull(beforeSend.execute(SentryEvent().apply { level = SentryLevel.ERROR }, Hint()))
    }
}
