package ch.zenrizo.joe.fragments.product_programming

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.shared_helpers.XMLParser
import allatro.src.shared_model.CoffeeMachine
import android.Manifest
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.programming_product.adapter.ProgrammingProductPageAdapter
import ch.zenrizo.joe.offMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import stubs.machine.StandInMachine

/**
 * J18 from the program's start: a product's water amount programmed into the machine (P-mode) as
 * ProductProgrammingSettingsFragment saves it, then read back from the machine as the screen
 * loads a product. The machine's Wi-Fi module is off, so the app connects it over BLE.
 */
class ProductProgrammingTest : RealStartBase() {
    @Test
    fun programmedProductIsReadBackFromTheMachine() {
        StandInMachine.wifi(false)
        StandInMachine.start() // advertising before the app's scan starts
        shadowOf(start.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val god = start.start()
        val frog = start.connectStandIn()
        assertTrue(frog is BlueFrog)
        val viewModel = ViewModelProvider(god)[ProductSettingsViewModel::class.java]
        val repository = MachineGraph.productRepository()
        val coffee = offMain { repository.loadProductOfFrog("03", frog) }!!
        assertEquals(true, offMain { viewModel.loadCMProduct(coffee) })
        assertNotEquals("AA", coffee.getValue("F4"))
        coffee.setValue("F4", "AA") // 170 ml
        coffee.saveArguments()
        val written = offMain {
            frog.adapter!!.sendPmodeProductCommand(coffee, coffee.dbProduct.position, coffee.slotValidation)
        }
        assertEquals(true, written)
        assertEquals("22", StandInMachine.productSlot("4103")?.substring(6, 8)) // 34 steps of 5 ml

        val again = offMain { repository.loadProductOfFrog("03", frog) }!!
        assertEquals(true, offMain { viewModel.loadCMProduct(again) })
        assertEquals(170, again.getValue("F4")!!.toInt(16))
    }

    /** A programming page laid out before the machine's products reach it shows them once they do. */
    @Test
    fun aPageShowsTheProductsThatArriveAfterItsLayout() {
        val god = start.start()
        // the stand-in machine's products, from its definition as the server serves it
        val machine = CoffeeMachine(StandInMachine.ARTICLE_NUMBER)
        XMLParser.instance!!.parse(File("stubs/data/documents/xml/ST100/1.0.xml").inputStream(), machine)
        val page = ProgrammingProductPageAdapter(0) {}
        val grid = RecyclerView(god).apply { layoutManager = GridLayoutManager(god, 2); adapter = page }
        (god.window.decorView as ViewGroup).addView(grid, 360, 800)
        start.waitFor(500) { false }
        assertEquals(0, grid.childCount)
        page.update(machine.products.xml.values.toList())
        assertTrue(start.waitFor(3000) { god.getString(R.string.joe_product_coffee) in start.texts(grid) })
    }
}
