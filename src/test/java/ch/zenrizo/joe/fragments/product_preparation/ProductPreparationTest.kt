package ch.zenrizo.joe.fragments.product_preparation

import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.WifiFrog
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J13: a product chosen on the idle screen is ordered by the intake screen's view model and
 * followed through the machine's progress to the enjoy state; a second product likewise; a third
 * is cancelled midway and the machine counts no cup for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductPreparationTest {

    private fun brew(frog: WifiFrog, code: String, cancel: Boolean = false) {
        val repository = MachineGraph.productRepository()
        val selected = ProductViewModel(repository).apply { product = runBlocking { repository.loadProductOfFrog(code, frog) } }
        val intake = ProductIntakeViewModel(MachineGraph.app, MachineGraph.appSettingsRepository())
        intake.startProduct(selected.product!!, selected.preselectType, selected.isRemoteStarted) {}
        assertTrue("brewing $code", awaitMain { frog.progressStateFlow.value?.let { it.code == code && it.state == "3D" } == true })
        if (cancel) intake.cancelStep()
        assertTrue("enjoy $code", awaitMain { frog.progressStateFlow.value?.state == "3E" })
        awaitMain { StandInMachine.progressState() == 0 && frog.progressStateFlow.value?.isInvalid == true }
    }

    @Test
    fun twoProductsBrewToTheEndAndOneIsCancelled() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val coffee = StandInMachine.counter(0x03)
            val espresso = StandInMachine.counter(0x02)
            val cappuccino = StandInMachine.counter(0x04)
            brew(frog, "03")
            brew(frog, "02")
            brew(frog, "04", cancel = true)
            assertEquals(coffee + 1, StandInMachine.counter(0x03))
            assertEquals(espresso + 1, StandInMachine.counter(0x02))
            assertEquals(cappuccino, StandInMachine.counter(0x04))
        } finally {
            Connection.disconnect()
        }
    }
}
