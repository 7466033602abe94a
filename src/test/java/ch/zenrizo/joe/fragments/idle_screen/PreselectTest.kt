package ch.zenrizo.joe.fragments.idle_screen

import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.offMain
import allatro.src.shared_model.interfaces.PreselectArgument
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import stubs.machine.StandInMachine

/**
 * J15 from the program's start: with the stand-in connected, the idle screen's double-shot
 * preselect, chosen before the espresso tile is tapped, makes the machine brew the espresso's double
 * product (code 22); a product without a double is not offered it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreselectTest : IdleScreenStart() {

    @Test
    fun doubleShotBrewsTheDoubleProduct() {
        val god = start.start()
        start.connectStandIn(overWifiAlone = true)
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(start.waitFor { idleScreen(god) != null })
        val tiles = idleScreen(god)!!.viewModel
        tiles.finishTutorial() // the tutorial overlay's start button: tiles brew once it is passed
        val manager = tiles.idleScreenPreselectManager
        val types = { offMain { manager.currentPreselectConfiguration.first() }!!.map { it.type } }
        assertTrue(start.waitFor { PreselectType.DOUBLE_SHOT_ITEM in types() })
        // the double shot's item in the preselect menu
        assertTrue(manager.clickOnPreselect(PreselectType.DOUBLE_SHOT_ITEM))
        val global = offMain { manager.currentPreselectConfiguration.first() }!!
        val products = offMain { tiles.productsFlow.first() }!!
        val coffee = products.first { it.appProduct.dbProduct.productCode == "03" }
        assertFalse(PreselectType.DOUBLE_SHOT_ITEM in coffee.appProduct.getCurrentPreselectsOrGlobal(global))
        // the preparation screens' name and image getters take the chosen preselect as chosen
        val espresso = products.first { it.appProduct.dbProduct.productCode == "02" }
        @Suppress("DEPRECATION")
        assertEquals(listOf(PreselectType.DOUBLE_SHOT_ITEM),
            espresso.appProduct.oldGetCurrentPreselectsOrGlobal(listOf(PreselectArgument.DOUBLE_SHOT_ITEM)))

        val doubles = StandInMachine.counter(0x22)
        val singles = StandInMachine.counter(0x02)
        assertTrue(start.once { start.tap(god.window.decorView, god.getString(R.string.joe_product_espresso)) })
        // the machine brews the double to its end (its passing progress states are not looked at)
        assertTrue(start.waitFor(30000) { StandInMachine.counter(0x22) == doubles + 1 })
        assertEquals(singles, StandInMachine.counter(0x02))
    }
}
