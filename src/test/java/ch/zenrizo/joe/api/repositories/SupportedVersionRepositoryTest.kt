/*
 * Runs the supported-version check twice against the stub server from one plain FragmentActivity.
 * The first pass sets the server's minimum to the app's own version; the second sets a higher
 * minimum. Each pass reads the saved answer through checkSupportedVersionAndShowPopup, and the
 * test checks either the callback or the dialog that was shown instead.
 */
package ch.zenrizo.joe.api.repositories

import android.app.Application
import androidx.fragment.app.FragmentActivity
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.await
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * J3: the REST API's supported-version check. While the app's version is supported nothing is
 * shown; when the server's lowest supported version is above it, the update dialog shows, and the
 * answer is kept for the next start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportedVersionRepositoryTest {
    private val graph = AppGraph()

    @After
    fun close() {
        System.clearProperty("stubs.minSupportedVersion")
        graph.close()
    }

    @Test
    fun tooOldVersionShowsTheUpdateDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The Compose theme is set on the activity before any dialog is shown in it.
        activity.setTheme(R.style.Theme_Compose)
        val repository = graph.supportedVersion
        var notDeprecated: Boolean? = null

        // A minimum equal to BUILD_VERSION_NAME counts as supported, so the callback gets true
        // with nothing shown.
        System.setProperty("stubs.minSupportedVersion", BUILD_VERSION_NAME)
        await { repository.checkVersionSupportedAndSave() }
        activity.checkSupportedVersionAndShowPopup(repository) { notDeprecated = it }
        assertEquals(true, notDeprecated)

        System.setProperty("stubs.minSupportedVersion", "4.10")
        await { repository.checkVersionSupportedAndSave() }
        // Reset, so the null check below proves the callback was not called for the unsupported
        // version.
        notDeprecated = null
        activity.checkSupportedVersionAndShowPopup(repository) { notDeprecated = it }
        // A fragment transaction commits on the main looper, so the looper is idled before the
        // dialog is looked up under the "genericFragment" tag.
        ShadowLooper.idleMainLooper()
        assertNull(notDeprecated)
        val dialog = activity.supportFragmentManager.findFragmentByTag("genericFragment") as GenericFragmentDialog
        assertTrue(dialog.isAdded)
        assertEquals(
            activity.getString(R.string.joe_more_enforce_update_popup),
            dialog.requireArguments().getString(GenericFragmentDialog.ARG_DESCRIPTION)
        )

        // kept for the next start
        assertEquals(false, SupportedVersionRepository(graph.generalService, graph.prefs, graph.userPrefs).supportedVersion)
    }
}
