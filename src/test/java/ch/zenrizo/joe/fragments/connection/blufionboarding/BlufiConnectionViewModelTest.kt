package ch.zenrizo.joe.fragments.connection.blufionboarding

import allatro.src.connection.bluetooth.interfaces.Logger
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.widget.FrameLayout
import ch.zenrizo.joe.fragments.connection.blufionboarding.adapter.BlufiMachineSelectionAdapter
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

    /**
     * Returns the first state other than STARTED or READY. If 20 s pass without one, it returns
     * the last reported state, or null if none came.
     */
    private fun onboard(password: String): OnboardingState? {
        Logger.setLogger(allatro.src.bluetooth.Logger())
        val viewModel = BlufiConnectionViewModel(RuntimeEnvironment.getApplication())
        viewModel.startConnection("Home", "Kitchen", "123456", password)
        val until = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the retries wait 5 s each
            val code = viewModel.blufiConnectionCallBack.value
            // STARTED and READY are in-between states. Any other code ends the wait at once, so an
            // error is returned as soon as it is reported.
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

    @Test
    fun eachListedMachineShowsItsOwnIconModelAndName() {
        val app = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<String?>()
        // The callback ignores its first argument and records only the image of the clicked row.
        val adapter = BlufiMachineSelectionAdapter(app) { _, image -> clicked.add(image) }
        fun module(address: String) =
            allatro.src.bluetooth.BluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address))
        // both found before the list lays out its rows
        adapter.addMachine(module("00:11:22:33:44:01"), "Kitchen", "kitchen.png", "15001")
        adapter.addMachine(module("00:11:22:33:44:02"), "Office", "office.png", "15002")
        // View type 0 and a FrameLayout parent are enough to inflate and bind a row outside any
        // list.
        val rows = (0..1).map { position ->
            adapter.createViewHolder(FrameLayout(app), 0).also { adapter.bindViewHolder(it, position) }
        }
        assertEquals(listOf("Kitchen", "Office"), rows.map { it.binding.tvCmUniqueName.text.toString() })
        assertEquals(listOf("15001", "15002"), rows.map { it.binding.tvCmModelName.text.toString() })
        rows[0].binding.tvConnect.performClick()
        assertEquals(listOf<String?>("kitchen.png"), clicked)
    }
}
