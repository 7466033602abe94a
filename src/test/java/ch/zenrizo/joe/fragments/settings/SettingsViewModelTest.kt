package ch.zenrizo.joe.fragments.settings

import allatro.src.connection.common.Connection
import allatro.src.connection.common.SecurityManager
import android.app.Application
import ch.zenrizo.joe.StandInWifi
import ch.zenrizo.joe.fragments.connection.LoadingStarted
import ch.zenrizo.joe.fragments.connection.LoadingSuccess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J12: a machine setting is written to the stand-in machine and the settings view model reads the
 * new value back from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsViewModelTest {

    @Test
    fun settingIsChangedAndReadBack() {
        val frog = StandInWifi.frog()
        SecurityManager.initialize("test", mutableMapOf<String, String>() to mutableMapOf(), { _, _, _ -> })
        SecurityManager.store(frog.uniqueName, pin = StandInMachine.pin())
        Connection.connect(frog)
        try {
            // water hardness (slider, hex value) as the settings detail page saves it
            runBlocking { frog.settingsLoader.save("02", "0A") }
            assertEquals("0A", StandInMachine.setting("02"))

            val viewModel = SettingsViewModel()
            viewModel.clearData(frog)
            viewModel.loadingDataFlow.value = LoadingStarted()
            viewModel.load(frog)
            val until = System.currentTimeMillis() + 15000
            while (viewModel.loadingDataFlow.value is LoadingStarted && System.currentTimeMillis() < until) {
                Thread.sleep(50)
            }
            val loaded = viewModel.loadingDataFlow.value as LoadingSuccess<Map<String, String>>
            assertEquals("0A", loaded.result["02"])
        } finally {
            Connection.disconnect()
        }
    }
}
