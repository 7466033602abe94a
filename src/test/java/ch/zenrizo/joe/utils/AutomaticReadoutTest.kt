package ch.zenrizo.joe.utils

import allatro.src.connection.common.Connection
import allatro.src.connection.common.Status
import allatro.src.shared_model.ProcessType
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.offMain
import ch.zenrizo.joe.room.DBCoffeeMachine
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J24: the automatic readout that GodActivity's status handler runs for a known machine reads the
 * stand-in's maintenance status and counters; the cleaning warning comes once the products since
 * the last cleaning pass the predictive limit (80 %), not before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutomaticReadoutTest {

    @Test
    fun theCleaningWarningComesWhenTheCounterPassesItsLimit() {
        val frog = MachineGraph.connectedWifiFrog()
        val db = MachineGraph.database()
        fun readout(): List<Pair<ProcessType, Boolean>>? {
            // the machine is known and idle for long, its last readout yesterday (not Date(0): the
            // framework's DateUtils.isToday reads Robolectric's clock, which stands in 1970)
            val yesterday = Date(System.currentTimeMillis() - 86400000L)
            offMain {
                val dao = db.coffeeMachineDao()
                dao.getCMById(frog.uniqueName)?.let { dao.updateCoffeeMachine(it.copy(lastAccess = yesterday, lastReadout = yesterday)) }
                    ?: dao.insertCoffeeMachine(DBCoffeeMachine(frog.uniqueName, StandInMachine.ARTICLE_NUMBER, yesterday, yesterday, 0))
            }
            var alerts: List<Pair<ProcessType, Boolean>>? = null
            // the status as the Wi-Fi frog publishes it between progress frames (no blocking alert)
            val status = Status(ByteArray(0), frog.coffeeMachine.allAlerts, frog, true)
            AutomaticReadoutStatusJob.handleStatus(frog, status, db) { alerts = it }
            var failure: Throwable? = null
            Thread.setDefaultUncaughtExceptionHandler { _, e -> failure = e }
            awaitMain(40000) { alerts != null || failure != null }
            failure?.let { throw AssertionError(it) }
            return alerts
        }
        try {
            assertEquals(emptyList<Any>(), readout())
            repeat(StandInMachine.CLEANING_LIMIT * 8 / 10) {
                StandInMachine.startProductOnMachine(0x03)
                StandInMachine.finishNow()
            }
            assertEquals(listOf(ProcessType.Cleaning to false), readout())
        } finally {
            Connection.disconnect()
        }
    }
}
