package ch.zenrizo.joe.activities

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import androidx.lifecycle.ViewModelProvider
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.machine.StandInMachine

/**
 * J14 through the program's start: connected over BLE (a Wi-Fi frog leaves products started on the
 * machine alone), a coffee started on the stand-in machine's own panel opens the preparation
 * screens with that product, marked as started remotely, follows it to its end and returns.
 */
class FollowMachineProductTest : RealStartBase() {
    @Test
    fun productStartedOnTheMachineIsFollowed() {
        val god = start.start(closingDialogs = false)
        StandInMachine.start() // its BLE device registered with this test's shadows
        val found = Collections.synchronizedList(mutableListOf<Frog>())
        val subscription = Subjects.frogFoundSubject.subject.subscribe { found += it }
        ScanManager.getInstance().start(20000)
        assertTrue(awaitMain(20000) { found.any { it is BlueFrog } })
        subscription.dispose()
        val ble = found.first { it is BlueFrog }
        // the start's dialogs (data notice, permissions) closed
        start.dialogs().forEach { it.dismiss() }
        // the machine's PIN known, as after the PIN dialog
        SecurityManager.store(ble.uniqueName, pin = StandInMachine.pin())
        Connection.connect(ble)
        assertTrue(awaitMain { ble.statusStateFlow.value?.coffeeReadyFlag == true })

        val visited = Collections.synchronizedList(mutableListOf<Int>())
        god.findNavController()!!.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        StandInMachine.startProductOnMachine(0x03)
        assertTrue(awaitMain { R.id.coffee_eye_dest in visited })
        val product = ViewModelProvider(god)[ProductViewModel::class.java]
        assertEquals("03", product.product?.dbProduct?.productCode)
        assertTrue(product.isRemoteStarted)
        // followed through the countdown and the intake, then back where the user was
        assertTrue(awaitMain { visited.lastOrNull() == R.id.connection_dest })
        assertEquals(listOf(R.id.coffee_eye_dest, R.id.product_preparation_countdown_dest, R.id.product_intake_destination,
            R.id.connection_dest), visited.dropWhile { it != R.id.coffee_eye_dest })
    }
}
