package ch.zenrizo.joe.fragments.pin

import allatro.src.connection.common.Connection
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_model.PinDialogMode
import android.app.Application
import ch.zenrizo.joe.StandInWifi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.machine.StandInMachine

/**
 * J6: the PIN dialog's view model against the stand-in machine over Wi-Fi: a wrong PIN is
 * refused, the machine's PIN is accepted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinViewModelTest {

    private fun authorize(viewModel: PinViewModel, pin: String, frog: WifiFrog): PinDialogMode? {
        viewModel.authorizePin(pin, frog)
        val until = System.currentTimeMillis() + 15000
        while (viewModel.mode.value == PinDialogMode.LOADING && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return viewModel.mode.value
    }

    @Test
    fun wrongPinIsRefusedRightPinAccepted() {
        SecurityManager.initialize("test", mutableMapOf<String, String>() to mutableMapOf(), { _, _, _ -> })
        val frog = StandInWifi.frog()
        Connection.connect(frog)
        val viewModel = PinViewModel()
        assertEquals(PinDialogMode.FAIL, authorize(viewModel, "000000", frog))
        assertEquals(PinDialogMode.SUCCESS, authorize(viewModel, StandInMachine.pin(), frog))
        // once the right code was taken, a wrong one is still refused: the code itself is checked
        assertEquals(PinDialogMode.FAIL, authorize(viewModel, "000000", frog))
        Connection.disconnect()
    }
}
