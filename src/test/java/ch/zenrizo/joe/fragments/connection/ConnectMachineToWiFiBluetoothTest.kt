package ch.zenrizo.joe.fragments.connection

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_helpers.toHexString
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothCommands
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothServiceInterface
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothV2CommandsEnum
import ch.zenrizo.joe.fragments.connection.onboarding.BluetoothV2Service
import ch.zenrizo.joe.fragments.connection.view_model.ConnectMachineToWiFiViewModel
import ch.zenrizo.joe.fragments.connection.view_model.OnBoardingEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothSocket
import java.util.concurrent.CopyOnWriteArrayList
import stubs.machine.StandInHotspot
import stubs.machine.StandInMachine

/**
 * J10 over classic Bluetooth, from the program's start: the machine selector's Wi-Fi button opens
 * the Wi-Fi setup (the phone on its home network); with no code at hand the app discovers the
 * machine's Bluetooth module, connects to it over RFCOMM and sends it the home network's name and
 * password, then the restart: the machine joins the home network, and the setup reaches its last
 * step once the machine acknowledged the restart.
 */
class ConnectMachineToWiFiBluetoothTest : RealStartBase() {
    @Test
    fun bluetoothSetupPutsTheMachineOnTheHomeNetwork() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        StandInHotspot.phoneOnHome("Cottage", "cottage-pass")
        val god = start.start()
        // the selector, as the product overview opens it while no machine is known
        Navigation.findNavController(god, R.id.my_nav_host_fragment).navigate(R.id.coffeeMachineSelectorFragment)
        fun tap(id: Int) = start.waitFor { god.findViewById<View>(id)?.isShown == true } &&
            god.findViewById<View>(id).performClick()
        assertTrue(tap(R.id.wifiButton))
        val viewModel = ViewModelProvider(god)[ConnectMachineToWiFiViewModel::class.java]
        fun at(step: OnBoardingEnum) = start.waitFor { viewModel.currentStep.value?.step == step }

        assertTrue(at(OnBoardingEnum.CONNECTED_TO_HOME_WIFI_STEP))
        tap(R.id.nextStepBtn)
        assertTrue(at(OnBoardingEnum.IN_THE_COFFEE_MACHINE_STEP))
        tap(R.id.nextStepBtn)
        assertTrue(at(OnBoardingEnum.SCAN_QR_CODE_STEP))
        assertTrue(tap(R.id.noQrCodeBtn))
        // found by discovery and connected: the machine's name shows, then the password is asked
        assertTrue(at(OnBoardingEnum.CONNECTED_TO_COFFEE_MACHINE_STEP))
        assertTrue(viewModel.coffeeMachineBluetoothName.isNotEmpty())
        assertTrue(at(OnBoardingEnum.SET_HOME_WIFI_PASSWORD_STEP))
        god.findViewById<EditText>(R.id.homeWiFiPasswordEt).setText("cottage-pass")
        tap(R.id.nextStepBtn)
        assertTrue(at(OnBoardingEnum.CONNECTED_CM_TO_HOME_NETWORK_STEP))
        assertEquals("Cottage", StandInMachine.joinedNetwork())
    }

    /**
     * The Bluetooth link itself: a command queued while the link is still being opened goes out
     * once it stands; replies that come with nothing queued (the module reporting its restart
     * unasked, an empty one) leave the link answering the next command.
     */
    @Test
    fun queuedCommandsGoOutAndStrayRepliesAreBorne() {
        Logger.setLogger(allatro.src.bluetooth.Logger())
        StandInMachine.start()
        val received = CopyOnWriteArrayList<BluetoothV2CommandsEnum>()
        val service = BluetoothV2Service(object : BluetoothServiceInterface {
            override fun onStateChanged(onBoarding: OnBoardingEnum) {}
            override fun onCommandReceived(command: BluetoothV2CommandsEnum) { received.add(command) }
        })
        service.sendCommand(BluetoothV2CommandsEnum.SSID, "Cottage".toHexString())
        service.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:64:E3:15:10:04"), false)
        assertTrue(start.waitFor { BluetoothV2CommandsEnum.SSID in received })

        // the module's own side of the link, as the service holds it
        val thread = BluetoothV2Service::class.java.getDeclaredField("connectedThread").apply { isAccessible = true }.get(service)
        val socket = thread.javaClass.getDeclaredField("mSocket").apply { isAccessible = true }.get(thread) as BluetoothSocket
        val module = Shadow.extract<ShadowBluetoothSocket>(socket).inputStreamFeeder
        module.write(BluetoothCommands.createCommandWithEncryption("@ht:3\r\n"))
        module.flush()
        assertTrue(start.waitFor { BluetoothV2CommandsEnum.RESTART in received })
        module.write(byteArrayOf(0x2B, 1, 0x0D, 0x0A))
        module.flush()
        assertTrue(start.waitFor { socket.inputStream.available() == 0 })
        Thread.sleep(300)
        service.sendCommand(BluetoothV2CommandsEnum.PASSWORD, "cottage-pass".toHexString())
        assertTrue(start.waitFor { BluetoothV2CommandsEnum.PASSWORD in received })
        service.stop()
    }

    /** A link that the phone refuses to open (no permission to connect) is told as failed, not as connected. */
    @Test
    @Config(shadows = [RefusingSocket::class])
    fun aRefusedLinkIsToldAsFailed() {
        val states = CopyOnWriteArrayList<OnBoardingEnum>()
        val service = BluetoothV2Service(object : BluetoothServiceInterface {
            override fun onStateChanged(onBoarding: OnBoardingEnum) { states.add(onBoarding) }
            override fun onCommandReceived(command: BluetoothV2CommandsEnum) {}
        })
        BluetoothAdapter.getDefaultAdapter().enable()
        service.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:64:E3:15:10:04"), false)
        start.waitFor(3000) { states.isNotEmpty() }
        assertEquals(listOf(OnBoardingEnum.CONNECTED_TO_BLUETOOTH_FAILED), states)
    }

    /** The phone's socket without the permission to connect. */
    @Implements(BluetoothSocket::class)
    class RefusingSocket : ShadowBluetoothSocket() {
        @Implementation
        override fun connect(): Unit = throw SecurityException("Need BLUETOOTH_CONNECT permission")
    }
}
