/*
 * Each test drives the real app through the RealStart helpers that RealStartBase holds. j1 taps
 * through the launcher's legal texts by their Compose semantics. The other tests call start.start
 * to reach GodActivity and then check what the start left behind: pruned statistics, the Bluetooth
 * adapter and XML parser set, the server's documents stored, the update popup, the bottom
 * navigation's destinations and Sentry's options. The stub server's minimum version is passed in a
 * system property, and the @After here clears it so one test's value never reaches the next.
 */
package ch.zenrizo.joe.activities

import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import allatro.src.connection.bluetooth.interfaces.BluetoothAdapter
import allatro.src.shared_helpers.XMLParser
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.api.repositories.DocumentType
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.UsageEventType
import ch.zenrizo.joe.room.UsageStatistic
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J1–J4 and J38 through the program's start: the real ApplicationBase, the launcher
 * FirstStartActivity, the stub server for the documents and REST hosts.
 */
class FirstStartTest : RealStartBase() {

    /**
     * Read through start on each access, so it is the Robolectric application cast to
     * ApplicationBase.
     */
    private val app get() = start.app

    @After
    fun minimumVersion() {
        System.clearProperty("stubs.minSupportedVersion")
    }

    @Test
    fun j1_newUserReadsAndAcceptsTheLegalTexts_secondStartSkipsThem() {
        // The legal texts come from the documents server, so waitFor turns the main looper until
        // the accept button's node has appeared.
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        val screen = first.window.decorView
        val accept = app.getString(R.string.joe_termsOfUse_accept)
        assertTrue(start.waitFor { start.node(screen) { it == accept } != null })
        // opening one text shows its content from the documents server, back returns to the list
        val terms = start.nodes(screen).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text }
            .first { it.contains("Terms Of Use", true) && it != accept && it != app.getString(R.string.joe_termsOfUse_decline) && it != app.getString(R.string.joe_termsOfUse_infoText) }
        // The wanted entry is the first text that contains "Terms Of Use" and is not the accept,
        // decline or info text; opening it replaces the list, so the accept node disappears until
        // back is pressed.
        assertTrue(start.tap(screen, terms))
        assertTrue(start.waitFor { start.node(screen) { it == accept } == null })
        first.onBackPressedDispatcher.onBackPressed()
        assertTrue(start.waitFor { start.node(screen) { it == accept } != null })
        // Opening and leaving a text starts nothing: only the accept tap counts as acceptance.
        assertNull(shadowOf(app).peekNextStartedActivity())

        assertTrue(start.tap(screen, accept))
        assertTrue(start.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        // nextStartedActivity takes the intent off the queue, so the later peek sees only the
        // second launch's intent.
        assertEquals(GodActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The acceptance is stored now, so this second launcher goes on to GodActivity without any
        // tap.
        Robolectric.buildActivity(FirstStartActivity::class.java).setup()
        assertTrue(start.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(GodActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun j2_acceptanceStartsTheDataLoadingAgainstTheServer() {
        // Cleared first, so the non-null check after the start shows that the start set it.
        BluetoothAdapter.defaultAdapter = null
        // Reset, so the last wait shows that the loading finished during this test.
        ch.zenrizo.joe.ApplicationDataLoader.applicationDataLoading.value = false
        val dao = AppDatabase.getDatabase(app).happyMomentDao()
        runBlocking {
            // The row dated at the epoch is far older than 90 days and the other is dated now;
            // after the start's pruning, the count of 2 drops to 1.
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE, Date(0)))
            dao.insertUsageStatistic(UsageStatistic(UsageEventType.INTAKE))
        }
        fun statistics() = AppDatabase.getDatabase(app).openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM UsageStatistic").use { it.moveToFirst(); it.getInt(0) }
        start.start(closingDialogs = false)
        assertTrue(start.waitFor { statistics() == 1 })
        assertNotNull(BluetoothAdapter.defaultAdapter)
        assertNotNull(XMLParser.instance)
        assertNotNull(app.serverDocumentsRepository.loadHighestVersionFile(DocumentType.XML, "ST100"))
        // The pair's second value is the stored version; it stays 0 (or absent) until the version
        // check has saved the global file.
        assertTrue(start.waitFor { (app.serverDocumentsRepository.loadHighestVersionFile(DocumentType.VERSION, "global")?.second ?: 0f) > 0f })
        assertTrue(start.waitFor { ch.zenrizo.joe.ApplicationDataLoader.applicationDataLoading.value == true })
    }

    @Test
    fun j3_anUnsupportedVersionIsToldToUpdate() {
        // A minimum of "99" makes the app's version unsupported, so the repository's
        // supportedVersion turns false.
        System.setProperty("stubs.minSupportedVersion", "99")
        val god = start.start(closingDialogs = false)
        assertTrue(start.waitFor { god.viewModel.supportedVersionRepository.supportedVersion == false })
        start.closeDialogs()
        // The enforce-update text is searched in every dialog's views, because the popup opens
        // only after the tap on the shop tab.
        god.findViewById<View>(R.id.bottom_nav_shop).performClick()
        assertTrue(start.waitFor {
            start.dialogs().any { start.texts(it.requireView()).contains(app.getString(R.string.joe_more_enforce_update_popup)) }
        })
    }

    @Test
    fun j4_bottomNavigationOpensTheMainTabs() {
        val god = start.start()
        assertEquals(View.VISIBLE, god.binding.toolbar.visibility)
        assertEquals(View.VISIBLE, god.binding.bottomNav.visibility)
        // Each bottom-navigation button is paired with the destination it must open; the loop also
        // checks that the bar stays visible on each tab.
        val tabs = mapOf(
            R.id.bottom_nav_home to R.id.idle_screen_dest,
            R.id.bottom_nav_shop to R.id.shop_product_dest,
            R.id.bottom_nav_order to R.id.order_list_destination,
            R.id.bottom_nav_more to R.id.more_menu_destination,
            R.id.bottom_nav_my_machine to R.id.connection_dest
        )
        for ((tab, destination) in tabs) {
            god.findViewById<View>(tab).performClick()
            assertTrue(start.waitFor { god.findNavController()?.currentDestination?.id == destination })
            assertEquals(View.VISIBLE, god.binding.bottomNav.visibility)
        }
    }

    @Test
    fun j38_sentryStartsAfterAcceptanceAndDropsDebugEvents() {
        // Sentry is closed first, so isEnabled can only turn true through the start after
        // acceptance.
        Sentry.close()
        start.start(closingDialogs = false)
        assertTrue(start.waitFor { Sentry.isEnabled() })
        val options = Sentry.getCurrentHub().options
        assertEquals(BuildConfig.SENTRY_DSN, options.dsn)
        assertEquals("Production", options.environment)
        val beforeSend = options.beforeSend!!
        // beforeSend returns null for a DEBUG event, which drops it, and hands an ERROR event back
        // to be sent.
        assertNull(beforeSend.execute(SentryEvent().apply { level = SentryLevel.DEBUG }, Hint()))
        assertNotNull(beforeSend.execute(SentryEvent().apply { level = SentryLevel.ERROR }, Hint()))
    }
}
