package ch.zenrizo.joe.fragments.machine_cockpit

import allatro.src.connection.common.Connection
import allatro.src.shared_model.ProcessType
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.machine_cockpit.viewModels.MaintenanceViewModel
import ch.zenrizo.joe.offMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.machine.StandInMachine

/**
 * J25: the cleaning program that the cockpit opens (GodActivity.startMaintenanceIfAllowed sets the
 * view model's type, MaintenanceGenericFragment's button starts it) runs on the stand-in machine;
 * each step that waits is accepted as MaintenanceGenericStepFragment's next button does, the
 * program runs to its end and the machine's cleaning-due alert clears. The maintenance list stops
 * loading when the machine reports no maintenance values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaintenanceTest {

    @Test
    fun cleaningRunsEveryStepToTheEndAndClearsTheAlert() {
        StandInMachine.raiseAlert(StandInMachine.ALERT_CLEANING_DUE)
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val cleanings = StandInMachine.counter(0x24)
            val maintenance = MaintenanceViewModel(MachineGraph.app).apply { type = ProcessType.Cleaning }
            assertEquals("@TG:24", maintenance.getProcess()?.executeCommand)
            maintenance.startMaintenance()
            val seen = mutableListOf<String>()
            for (step in listOf("72", "75")) {
                assertTrue("step $step", awaitMain { frog.progressStateFlow.value?.state == step })
                seen += step
                val argument = frog.coffeeMachine.allStateArguments[step]!!
                offMain { frog.adapter.sendProcessAcceptCommand(argument) }
            }
            assertTrue("cleaning", awaitMain { frog.progressStateFlow.value?.state == "74" })
            assertTrue("end", awaitMain { frog.progressStateFlow.value?.state == "3E" })
            assertEquals(listOf("72", "75"), seen)
            assertEquals(cleanings + 1, StandInMachine.counter(0x24))
            assertFalse(StandInMachine.hasAlert(StandInMachine.ALERT_CLEANING_DUE))
        } finally {
            Connection.disconnect()
        }
    }

    @Test
    fun maintenanceListStopsLoadingWithoutValues() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            frog.coffeeMachine.statistic = null // a definition without maintenance statistics: the read returns null
            val list = ch.zenrizo.joe.fragments.maintenance.view_model.MaintenanceViewModel(MachineGraph.app)
            list.loadData(frog)
            ShadowLooper.idleMainLooper()
            assertTrue(awaitMain(5000) { list.isLoading.value == false })
        } finally {
            Connection.disconnect()
        }
    }
}
