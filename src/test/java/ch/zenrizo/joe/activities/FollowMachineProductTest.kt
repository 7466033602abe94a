package ch.zenrizo.joe.activities

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.SecurityManager
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.view.ViewGroup
import ch.zenrizo.joe.R
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.hosts.StubServer
import stubs.machine.StandInMachine

/**
 * J14 through the program's start: connected over BLE (a Wi-Fi frog leaves products started on the
 * machine alone), a coffee started on the stand-in machine's own panel opens the preparation
 * screens with that product, marked as started remotely, follows it to its end and returns.
 */
@RunWith(FollowMachineProductTest.Runner::class)
class FollowMachineProductTest {

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    private var started: ActivityController<GodActivity>? = null

    @After
    fun leave() {
        Connection.disconnect()
        started?.pause()
        ScanManager.getInstance().stop()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Accepts the legal texts on the launcher and opens the GodActivity it starts. */
    private fun startApp(): GodActivity {
        val app = RuntimeEnvironment.getApplication()
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        val accept = app.getString(R.string.joe_termsOfUse_accept)
        fun acceptNode() = nodes(first.window.decorView).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == accept } == true
        }
        assertTrue(awaitMain { acceptNode() != null })
        var node = acceptNode()
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(awaitMain { shadowOf(app).peekNextStartedActivity() != null })
        val god = Robolectric.buildActivity(GodActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        started = god
        return god.get()
    }

    @Test
    fun productStartedOnTheMachineIsFollowed() {
        val god = startApp()
        StandInMachine.start() // its BLE device registered with this test's shadows
        val found = Collections.synchronizedList(mutableListOf<Frog>())
        val subscription = Subjects.frogFoundSubject.subject.subscribe { found += it }
        ScanManager.getInstance().start(20000)
        assertTrue(awaitMain(20000) { found.any { it is BlueFrog } })
        subscription.dispose()
        val ble = found.first { it is BlueFrog }
        // the start's dialogs (data notice, permissions) closed
        god.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().forEach { it.dismiss() }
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
