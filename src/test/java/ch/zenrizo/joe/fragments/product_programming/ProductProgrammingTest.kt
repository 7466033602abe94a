package ch.zenrizo.joe.fragments.product_programming

import allatro.src.connection.common.Connection
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.offMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J18: a product's water amount programmed into the machine (P-mode) as
 * ProductProgrammingSettingsFragment saves it, then read back from the machine as the screen
 * loads a product.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductProgrammingTest {

    @Test
    fun programmedProductIsReadBackFromTheMachine() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val repository = MachineGraph.productRepository()
            val viewModel = ProductSettingsViewModel(MachineGraph.database(), MachineGraph.app, MachineGraph.appSettingsRepository(), repository)
            val coffee = runBlocking { repository.loadProductOfFrog("03", frog) }!!
            offMain { viewModel.loadCMProduct(coffee) }
            assertNotEquals("AA", coffee.getValue("F4"))
            coffee.setValue("F4", "AA") // 170 ml
            coffee.saveArguments()
            val written = offMain {
                frog.adapter!!.sendPmodeProductCommand(coffee, coffee.dbProduct.position, coffee.slotValidation)
            }
            assertEquals(true, written)
            assertEquals("22", StandInMachine.productSlot("4103")?.substring(6, 8)) // 34 steps of 5 ml

            val again = runBlocking { repository.loadProductOfFrog("03", frog) }!!
            assertEquals(true, offMain { viewModel.loadCMProduct(again) })
            assertEquals(170, again.getValue("F4")!!.toInt(16))
        } finally {
            Connection.disconnect()
        }
    }
}
