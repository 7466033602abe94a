package ch.zenrizo.joe.fragments.update

import allatro.src.android_utils.GeneralUtils
import allatro.src.bluetooth.Context
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.helper.FrogUpdateHelper
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import allatro.src.shared_helpers.UpdateHelper
import android.app.Application
import ch.zenrizo.joe.StandInWifi
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.update.view_model.SmartConnectBLEViewModel
import ch.zenrizo.joe.offMain
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hosts.StubServer
import stubs.machine.StandInMachine

/**
 * J11 over BLE: the firmware list BFR_all.xml offers a newer version than the stand-in's; the
 * update screen's view model sends the machine to its bootloader, finds it and runs the DFU with
 * the image from the assets server; the machine restarts with the new version in its
 * advertisement, so a new scan finds it up to date.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartConnectBleUpdateTest {

    private fun scanBlueFrog(): Frog {
        val found = Collections.synchronizedList(mutableListOf<Frog>())
        val scan = Subjects.frogFoundSubject.subject.subscribe { found += it }
        ScanManager.getInstance().start(20000)
        awaitMain(20000) { found.any { it is BlueFrog } }
        ScanManager.getInstance().stop()
        scan.dispose()
        return found.first { it is BlueFrog }
    }

    @Test
    fun bleModuleTakesTheImageAndReportsTheNewVersion() {
        StubServer.start()
        StandInWifi.frog() // machine definitions loaded
        StandInMachine.start() // its BLE device registered with this test's shadows
        val app = RuntimeEnvironment.getApplication()
        GeneralUtils.initBLE(Context(app))
        // as GodActivity.onResume and ApplicationDataLoader.loadUpdateHelper load the firmware lists
        FrogUpdateHelper.getInstance().startFrogUpdateFileLoading(Context(app))
        offMain { UpdateHelper.downloadPackageVersion(false) }
        awaitMain { FrogUpdateHelper.getInstance().versionInfoList.isNotEmpty() }

        val frog = scanBlueFrog()
        assertTrue(frog.checkIfUpdateIsAvailable())
        SecurityManager.initialize("test", mutableMapOf<String, String>() to mutableMapOf(), { _, _, _ -> })
        SecurityManager.store(frog.uniqueName, pin = StandInMachine.pin())
        Connection.connect(frog)
        offMain { frog.connectionSetup { _, _ -> } }

        val messages = java.util.concurrent.CopyOnWriteArrayList<DfuUpdateMessage>()
        val subscription = Subjects.dfuUpdateMessagePublishSubject.subject.subscribe { messages += it }
        val viewModel = SmartConnectBLEViewModel(app)
        viewModel.startFrogConnection()
        awaitMain(60000) {
            messages.any { it.status == DfuUpdateMessage.STATUS_VALIDATE || it.status == DfuUpdateMessage.STATUS_ABORT } ||
                viewModel.downloadFailed.value == true || viewModel.isUpdateFailed.value == true
        }
        subscription.dispose()
        val statuses = messages.map { it.status }
        assertTrue("$statuses", DfuUpdateMessage.STATUS_VALIDATE in statuses)
        assertFalse("$statuses", DfuUpdateMessage.STATUS_ABORT in statuses)
        assertEquals(true, viewModel.isConnectedToSmartConnect.value)
        awaitMain(5000) { StandInMachine.firmware(false) == "BV02.06" } // activated after validation
        assertEquals("BV02.06", StandInMachine.firmware(false))
        Connection.disconnect()

        val updated = scanBlueFrog()
        assertEquals(6, updated.frogMinorVersionNumber)
        assertFalse(updated.checkIfUpdateIsAvailable())
    }
}
