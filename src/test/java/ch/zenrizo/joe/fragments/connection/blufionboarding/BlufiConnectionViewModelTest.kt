package ch.zenrizo.joe.fragments.connection.blufionboarding

import allatro.src.connection.bluetooth.interfaces.Logger
import android.app.Application
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.BlufiConnectionViewModel
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.OnboardingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import stubs.machine.StandInMachine

/**
 * J9: the BluFi onboarding sends the home network's name and password (and the machine's name and
 * PIN) to the stand-in machine's Wi-Fi module; it reaches success when the module joins the
 * network, and reports the wrong password when the network refuses it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlufiConnectionViewModelTest {

    private fun onboard(password: String): OnboardingState? {
        Logger.setLogger(allatro.src.bluetooth.Logger())
        val viewModel = BlufiConnectionViewModel(RuntimeEnvironment.getApplication())
        viewModel.startConnection("Home", "Kitchen", "123456", password)
        val until = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the retries wait 5 s each
            val code = viewModel.blufiConnectionCallBack.value
            if (code != null && OnboardingState.fromCode(code) != OnboardingState.STARTED
                && OnboardingState.fromCode(code) != OnboardingState.READY) {
                return OnboardingState.fromCode(code)
            }
            Thread.sleep(50)
        }
        return viewModel.blufiConnectionCallBack.value?.let { OnboardingState.fromCode(it) }
    }

    @Test
    fun joinsWithTheRightPasswordAndReportsAWrongOne() {
        StandInMachine.start()
        StandInMachine.networkInReach("Home", "secret12")
        assertEquals(OnboardingState.SUCCESS, onboard("secret12"))
        assertEquals("Home", StandInMachine.joinedNetwork())
        assertEquals("Kitchen", StandInMachine.name())
        assertEquals("123456", StandInMachine.pin())
        assertEquals(OnboardingState.ERROR_PASSWORD_NOT_CORRECT, onboard("wrong123"))
        assertNull(StandInMachine.joinedNetwork())
    }
}
