package ch.zenrizo.joe.fragments.connection

import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.R
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.connection.view_model.ConnectMachineToWiFiViewModel
import ch.zenrizo.joe.fragments.connection.view_model.OnBoardingEnum
import com.budiyev.android.codescanner.CodeScanner
import com.google.zxing.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import stubs.machine.StandInHotspot
import stubs.machine.StandInMachine

/**
 * J10: the Wi-Fi setup by QR code. The phone, on its home network, joins the machine's hotspot
 * from the code on the machine, finds the machine there over UDP, sends it a name, a PIN and the
 * home network's name and password; the machine restarts, joins the home network and is found
 * there again; with a password the home network refuses, the machine stays off it and the setup
 * ends unsuccessful.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectMachineToWiFiTest {

    private var controller: ActivityController<AppCompatActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        // the view model factory the library keeps once per process holds this test's application
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        ScanManager.getInstance().stop()
        Connection.disconnect()
    }

    @Test
    fun qrCodeSetupPutsTheMachineOnTheHomeNetwork() {
        assertTrue(setUp("homepass1").isSuccessfullyOnboarded)
        assertEquals("Home", StandInMachine.joinedNetwork())
        assertEquals("Kitchen", StandInMachine.name())
        assertEquals("654321", StandInMachine.pin())
    }

    @Test
    fun aPasswordTheHomeNetworkRefusesLeavesTheMachineOffIt() {
        assertFalse(setUp("wrongpass1", "Office").isSuccessfullyOnboarded)
        assertNull(StandInMachine.joinedNetwork())
        assertEquals("Office", StandInMachine.name()) // the commands did reach it
    }

    /** The setup through the fragment: the machine named [name], the home network's password [homePassword]. */
    private fun setUp(homePassword: String, name: String = "Kitchen"): ConnectMachineToWiFiViewModel {
        MachineGraph.connectedWifiFrog() // the machine definitions
        Connection.disconnect()
        StandInMachine.clearPin() // a machine never set up
        StandInHotspot.phoneOnHome("Home", "homepass1")
        val app = MachineGraph.app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)

        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller!!.get()
        val fragment = ConnectMachineToWiFiFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val viewModel = ViewModelProvider(activity)[ConnectMachineToWiFiViewModel::class.java]
        val view = fragment.requireView()
        fun at(step: OnBoardingEnum, ms: Long = 20000) = awaitMain(ms) {
            StandInHotspot.serve()
            viewModel.currentStep.value?.step == step
        }
        fun next(field: Int? = null, text: String = "") {
            field?.let { view.findViewById<EditText>(it).setText(text) }
            view.findViewById<android.view.View>(R.id.nextStepBtn).performClick()
        }

        assertTrue(at(OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP))
        next()
        assertTrue(at(OnBoardingEnum.IN_THE_COFFEE_MACHINE_STEP))
        next()
        assertTrue(at(OnBoardingEnum.SCAN_QR_CODE_STEP))
        // the code on the machine, handed to the scanner's callback as the fragment sets it up
        val scanner = CodeScanner(activity, view.findViewById(R.id.qrCodeScannerView))
        QrCodeDecodeCallback(scanner, activity, fragment).onDecoded(Result(StandInMachine.hotspotQrCode(), null, null, null))
        assertTrue(at(OnBoardingEnum.SET_CM_NICKNAME_STEP))
        next(R.id.cmNicknameEt, name)
        assertTrue(at(OnBoardingEnum.SET_CM_PIN_STEP))
        view.findViewById<EditText>(R.id.cmPINEditText).setText("654321")
        next(R.id.cmPINRenterEditText, "654321")
        assertTrue(at(OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP))
        next(R.id.homeWiFiPasswordEt, homePassword)
        // the machine is looked for on the home network by scans (six of ten seconds at most)
        assertTrue(at(OnBoardingEnum.CONNECTED_CM_TO_HOME_NETWORK_STEP, 150000))
        return viewModel
    }
}
