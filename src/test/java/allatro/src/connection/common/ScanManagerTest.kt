package allatro.src.connection.common

import allatro.src.android_utils.GeneralUtils
import allatro.src.bluetooth.Context
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.wifi.WifiFrog
import android.app.Application
import ch.zenrizo.joe.StandInWifi
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.offMain
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J5: the scan finds the stand-in machine by its UDP status frame on loopback and by its BLE
 * advertisement, and the machine found over BLE connects as GodActivity sets a connection up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanManagerTest {

    @Test
    fun findsTheStandInOverWifiAndBleAndConnects() {
        StandInWifi.frog() // machine definitions loaded
        StandInMachine.start() // its BLE device registered with this test's shadows
        GeneralUtils.initBLE(Context(RuntimeEnvironment.getApplication()))
        val found = Collections.synchronizedList(mutableListOf<Frog>())
        val subscription = Subjects.frogFoundSubject.subject.subscribe { found += it }
        // the scanner binds the UDP port itself: wait while the stand-in still serves an earlier session there
        awaitMain(10000) { runCatching { java.net.DatagramSocket(StandInMachine.PORT).close() }.isSuccess }
        ScanManager.getInstance().start(20000)
        awaitMain(20000) { found.any { it is WifiFrog } && found.any { it is BlueFrog } }
        ScanManager.getInstance().stop()
        subscription.dispose()
        val wifi = found.firstOrNull { it is WifiFrog } ?: error("no Wi-Fi frog in $found")
        val ble = found.firstOrNull { it is BlueFrog } ?: error("no BLE frog in $found")
        assertEquals(StandInMachine.ARTICLE_NUMBER, wifi.articleNumber)
        assertEquals(wifi.uniqueName, ble.uniqueName)

        SecurityManager.initialize("test", mutableMapOf<String, String>() to mutableMapOf(), { _, _, _ -> })
        SecurityManager.store(ble.uniqueName, pin = StandInMachine.pin())
        Connection.connect(ble)
        try {
            assertEquals(ble, Connection.connectedToFrogStateFlow.value)
            offMain { ble.connectionSetup { _, _ -> } }
            assertEquals(ConnectionState.CONNECTED, ble.connectionStateFlow.value)
            assertTrue(ble.statusStateFlow.value!!.coffeeReadyFlag)
        } finally {
            Connection.disconnect()
        }
    }
}
