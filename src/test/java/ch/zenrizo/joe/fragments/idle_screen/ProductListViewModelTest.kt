/*
 * Drives ProductListViewModel against the MachineGraph database with a Wi-Fi frog connected,
 * reading the tile order as product codes from productsFlow. Two offered products are added, each
 * placed in front of the current tiles; the shown order is then reversed through editPositionsInDb
 * and one tile deleted. A second view model, built after the database is closed, must read the
 * same single tile back. The connection is dropped in finally whether or not an assertion fails.
 */
package ch.zenrizo.joe.fragments.idle_screen

import allatro.src.connection.common.Connection
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.di.AppModule
import ch.zenrizo.joe.di.PreConsentModule
import ch.zenrizo.joe.offMain
import ch.zenrizo.joe.room.AppDatabase
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J16: the idle screen's tiles: a product added in front (as AddProductsFragment places it),
 * the tiles moved (as the customisation grid reports a move), one deleted; the order survives a
 * restart of the database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductListViewModelTest {

    private fun viewModel() = ProductListViewModel(
        MachineGraph.database(), MachineGraph.app,
        SupportedVersionRepository(AppModule.provideGeneralService(AppModule.provideRetrofit(okhttp3.OkHttpClient())),
            PreConsentModule.provideSharedPreferences(MachineGraph.app), MachineGraph.userPreferences()),
        MachineGraph.productRepository(), MachineGraph.userPreferences())

    /**
     * Waits until productsFlow emits a list of exactly count tiles, so a read after an add or
     * delete sees that change rather than the list from before it.
     */
    private fun ProductListViewModel.tiles(count: Int): List<String> = offMain {
        productsFlow.first { it.size == count }.map { it.appProduct.dbProduct.productCode }
    }!!

    @Test
    fun tileAddedMovedDeletedAndKept() {
        MachineGraph.connectedWifiFrog()
        try {
            val viewModel = viewModel()
            val offered = offMain { viewModel.addProductFlow.first { it != null } }!!
            for ((count, code) in listOf("03", "04").withIndex()) {
                val product = offered.firstOrNull { it.dbProduct.productCode == code }
                    ?: error("offered: " + offered.map { it.dbProduct.productCode })
                val first = offMain { viewModel.productsFlow.first() }!!.minOfOrNull { it.appProduct.dbProduct.position }
                // One below the lowest position puts the tile in front: the first add finds no
                // tiles and gets 0, the second finds 0 and gets -1, so "04" comes before "03".
                product.dbProduct.position = first?.minus(1) ?: 0
                viewModel.addNewProduct(product)
                viewModel.tiles(count + 1)
            }
            assertEquals(listOf("04", "03"), viewModel.tiles(2))

            val shown = offMain { viewModel.productsFlow.first() }!!.map { it.appProduct }
            viewModel.editPositionsInDb(shown.reversed())
            // Waits until the reversed order has been emitted, so the deletion is only issued once
            // the move has reached the flow.
            offMain { viewModel.productsFlow.first { it.first().appProduct.dbProduct.productCode == "03" } }
            viewModel.deleteProduct(shown.first { it.dbProduct.productCode == "04" })
            assertEquals(listOf("03"), viewModel.tiles(1))

            // With the database closed, the view model built next has to open it again, so its one
            // tile must come from the stored rows.
            AppDatabase.closeDatabase()
            assertEquals(listOf("03"), viewModel().tiles(1))
        } finally {
            Connection.disconnect()
        }
    }
}
