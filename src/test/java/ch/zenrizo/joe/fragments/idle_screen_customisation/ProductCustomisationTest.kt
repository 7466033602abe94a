package ch.zenrizo.joe.fragments.idle_screen_customisation

import allatro.src.connection.common.Connection
import allatro.src.shared_helpers.WaterUnit
import android.app.Application
import android.widget.SeekBar
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository
import ch.zenrizo.joe.di.AppModule
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.product_settings.SeekBarChangeListener
import ch.zenrizo.joe.offMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J17: an idle-screen tile's water amount and picture edited as ProductCustomisationFragment
 * edits them (the machine's own limits loaded, the water slider bound as BaseProductFragment binds
 * it) and saved; the slider refuses an amount beyond the machine's limit (200 ml for this coffee,
 * where the machine definition allows 240).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductCustomisationTest {

    @Test
    fun parameterAndPictureSavedWithinTheMachineLimits() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val repository = MachineGraph.productRepository()
            // the connected machine and its idle-screen tiles stored, as ApplicationDataLoader does
            val machines = CoffeeMachineRepository(MachineGraph.database(),
                AppModule.provideMachineApiService(AppModule.provideRetrofit(okhttp3.OkHttpClient())), MachineGraph.userPreferences(), repository)
            offMain { machines.initializeNewCoffeeMachineAndUpload(frog) }
            val tile = offMain { repository.loadProductOfFrog("03", frog) }!!
            val viewModel = ProductSettingsViewModel(MachineGraph.database(), MachineGraph.app, MachineGraph.appSettingsRepository(), repository)
            viewModel.product.value = tile
            assertEquals(true, offMain { viewModel.loadLimits(tile) })

            val water = tile.xmlProduct.getArgumentByArgument("F4")!!
            val slider = SeekBar(MachineGraph.app)
            SeekBarChangeListener.initialize(slider, tile.getValue("F4")!!, water, null, WaterUnit.ML)
            slider.setOnSeekBarChangeListener(SeekBarChangeListener(tile, "F4", WaterUnit.ML))
            slider.progress = 1000 // pulled past its end
            assertEquals(200, tile.getValue("F4")!!.toInt(16))
            slider.progress = 3
            assertEquals(40, tile.getValue("F4")!!.toInt(16))
            tile.dbProduct.customImage = "content://media/external/images/media/7"

            var saved = false
            viewModel.saveProduct { saved = true }
            assertTrue(awaitMain { saved })
            val reloaded = offMain { repository.loadProductOfFrog("03", frog) }!!
            assertEquals("28", reloaded.getValue("F4"))
            assertEquals("content://media/external/images/media/7", reloaded.dbProduct.customImage)
        } finally {
            Connection.disconnect()
        }
    }
}
