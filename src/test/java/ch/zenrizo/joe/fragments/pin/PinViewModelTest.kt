package ch.zenrizo.joe.fragments.pin

import allatro.src.bluetooth.Context
import allatro.src.bluetooth.XmlFactory
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.connection.common.Connection
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.XMLParser
import allatro.src.shared_model.PinDialogMode
import android.app.Application
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /** The machine as the library's Wi-Fi scanner meets it: from its UDP status frame. */
    private fun standInFrog(): WifiFrog {
        Logger.setLogger(allatro.src.bluetooth.Logger())
        Xml.pullParserFactory = XmlFactory()
        XMLParser.initialize(Context(RuntimeEnvironment.getApplication()), { name ->
            File("stubs/data/documents/xml/$name/1.0.xml").takeIf { it.exists() }?.let { it.inputStream() to 1.0f }
        })
        val loopback = InetAddress.getLoopbackAddress()
        val frame = DatagramSocket(null).use { socket ->
            socket.reuseAddress = true
            socket.bind(InetSocketAddress(loopback, StandInMachine.PORT))
            socket.soTimeout = 5000
            StandInMachine.start()
            val packet = DatagramPacket(ByteArray(512), 512)
            socket.receive(packet)
            packet.data.copyOf(packet.length)
        }
        return WifiFrog(frame, loopback)
    }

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
        val frog = standInFrog()
        Connection.connect(frog)
        val viewModel = PinViewModel()
        assertEquals(PinDialogMode.FAIL, authorize(viewModel, "000000", frog))
        assertEquals(PinDialogMode.SUCCESS, authorize(viewModel, StandInMachine.pin(), frog))
        Connection.disconnect()
    }
}
