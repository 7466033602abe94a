package ch.zenrizo.joe.fragments.more.settings

import android.app.Application
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.await
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import ch.zenrizo.joe.constants.APP_SETTINGS_NAME_COUNTDOWN
import ch.zenrizo.joe.constants.appSettingNamesToOptionsMap
import java.util.UUID
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J34: an app setting changed in the More menu's settings is uploaded; after a restart without the
 * local copy, the user's data from the REST API brings it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppSettingsSyncTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    @Test
    fun changedSettingIsUploadedAndComesBackFromTheServer() {
        val user = graph.signIn("user-" + UUID.randomUUID(), "secret", register = true)
        val userId = waitFor { graph.userPrefs.getUser().ifEmpty { null } }
        val settings = MoreMenuSettingsViewModel(graph.userPrefs, graph.appSettings)
        // the settings the registration copied to the user
        val countdown = await { settings.settingsFlow.first { it.containsKey(APP_SETTINGS_NAME_COUNTDOWN) } }
            .getValue(APP_SETTINGS_NAME_COUNTDOWN)
        settings.editProfileState.value =
            EditProfileState(appSettingNamesToOptionsMap.getValue(APP_SETTINGS_NAME_COUNTDOWN), countdown)
        settings.editProfileState.newSelection("10")
        var saved = false
        settings.saveSetting { saved = true }
        waitFor { saved }
        assertTrue(await { graph.db.appSettingsDao().getAllUnSynced(userId) }.isEmpty())

        // a restart without the local copy: the user's data from the server brings it back
        await { graph.appSettings.deleteAllLocalAppsettingsOfUser(userId) }
        user.fetchData()
        val restored = await { graph.db.appSettingsDao().getAll(userId).first { it.isNotEmpty() } }
        assertEquals("10", restored.single { it.settingName == APP_SETTINGS_NAME_COUNTDOWN }.settingValue)
    }
}
