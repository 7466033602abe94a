package ch.zenrizo.joe.fragments.update

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.UpdateHelper
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.update.view_model.SmartConnectWIFIViewModel
import ch.zenrizo.joe.offMain
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.hosts.StubServer
import stubs.machine.StandInMachine

/**
 * J11 over Wi-Fi: the firmware list WFR_all.xml offers a newer version than the stand-in's; the
 * update screen's view model sends the image from the assets server to the machine, which takes
 * it and announces the new version, so a new scan finds it up to date.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartConnectWifiUpdateTest {

    @Test
    fun wifiModuleTakesTheImageAndReportsTheNewVersion() {
        StubServer.start()
        val frog = MachineGraph.connectedWifiFrog()
        offMain { frog.connectionSetup { _, _ -> } }
        offMain { UpdateHelper.downloadPackageVersion(true) } // as ApplicationDataLoader.loadUpdateHelper
        assertTrue(frog.checkIfUpdateIsAvailable())

        val messages = Collections.synchronizedList(mutableListOf<DfuUpdateMessage>())
        val subscription = Subjects.wifiFrogUpdateSubject.subject.subscribe { messages += it }
        SmartConnectWIFIViewModel(MachineGraph.app).startFrogConnection()
        awaitMain(30000) { messages.any { it.status == DfuUpdateMessage.STATUS_VALIDATE || it.status == DfuUpdateMessage.STATUS_ABORT } }
        subscription.dispose()
        Connection.disconnect()
        val statuses = messages.map { it.status }
        assertTrue("$statuses", DfuUpdateMessage.STATUS_VALIDATE in statuses)
        assertFalse("$statuses", DfuUpdateMessage.STATUS_ABORT in statuses)
        assertEquals(100f, messages.last { it.status == DfuUpdateMessage.STATUS_UPDATE }.percentage)
        assertEquals("WV02.06", StandInMachine.firmware(true))

        // the machine announces its new firmware: a scan finds it up to date
        val found = Collections.synchronizedList(mutableListOf<Frog>())
        val scan = Subjects.frogFoundSubject.subject.subscribe { found += it }
        awaitMain(10000) { runCatching { java.net.DatagramSocket(StandInMachine.PORT).close() }.isSuccess }
        ScanManager.getInstance().start(20000)
        awaitMain(20000) { found.any { it is WifiFrog } }
        ScanManager.getInstance().stop()
        scan.dispose()
        val updated = found.first { it is WifiFrog }
        assertEquals("WV02.06", updated.frogVersionString)
        assertFalse(updated.checkIfUpdateIsAvailable())
    }
}
