package ch.zenrizo.joe.fragments.idle_screen

import allatro.src.connection.common.Connection
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.di.AppModule
import ch.zenrizo.joe.di.PreConsentModule
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.offMain
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.machine.StandInMachine

/**
 * J15: the idle screen's double-shot preselect, chosen before an espresso is tapped, makes the
 * machine brew the espresso's double product (code 22); a product without a double is not offered it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreselectTest {

    @Test
    fun doubleShotBrewsTheDoubleProduct() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val viewModel = ProductListViewModel(
                MachineGraph.database(), MachineGraph.app,
                SupportedVersionRepository(AppModule.provideGeneralService(AppModule.provideRetrofit(okhttp3.OkHttpClient())),
                    PreConsentModule.provideSharedPreferences(MachineGraph.app), MachineGraph.userPreferences()),
                MachineGraph.productRepository(), MachineGraph.userPreferences())
            val manager = viewModel.idleScreenPreselectManager
            val types = { offMain { manager.currentPreselectConfiguration.first { it.isNotEmpty() } }!!.map { it.type } }
            assertTrue(awaitMain { PreselectType.DOUBLE_SHOT_ITEM in types() })
            assertTrue(manager.clickOnPreselect(PreselectType.DOUBLE_SHOT_ITEM))
            val global = offMain { manager.currentPreselectConfiguration.first() }!!

            val repository = MachineGraph.productRepository()
            val coffee = runBlocking { repository.loadProductOfFrog("03", frog) }!!
            assertFalse(PreselectType.DOUBLE_SHOT_ITEM in coffee.getCurrentPreselectsOrGlobal(global))
            // as ProduceCoffeeOnClick hands the tapped tile to the preparation
            val espresso = runBlocking { repository.loadProductOfFrog("02", frog) }!!
            val preselects = espresso.getCurrentPreselectsOrGlobal(global).map { it.toPreselectArgument() }
            val doubles = StandInMachine.counter(0x22)
            val singles = StandInMachine.counter(0x02)
            ProductIntakeViewModel(MachineGraph.app, MachineGraph.appSettingsRepository()).startProduct(espresso, preselects, false) {}
            assertTrue(awaitMain { frog.progressStateFlow.value?.code == "22" })
            StandInMachine.finishNow()
            assertEquals(doubles + 1, StandInMachine.counter(0x22))
            assertEquals(singles, StandInMachine.counter(0x02))
        } finally {
            Connection.disconnect()
        }
    }
}
