package ch.zenrizo.joe.fragments.order

import allatro.src.connection.common.Connection
import android.app.Application
import ch.zenrizo.joe.MachineGraph
import ch.zenrizo.joe.awaitMain
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.offMain
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J19: the order list of the connected machine takes two products (as AddProductOrderFragment
 * adds a tapped card) in the order they were added, drops one (as OrderFragment's delete does) and
 * keeps its orders apart from the idle screen's tiles.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderViewModelTest {

    @Test
    fun orderListTakesAndDropsAnItem() {
        val frog = MachineGraph.connectedWifiFrog()
        try {
            val repository = MachineGraph.productRepository()
            val viewModel = OrderViewModel(repository, MachineGraph.database())
            var orders: List<AppProduct>? = null
            viewModel.listOfOrders.observeForever { orders = it }
            assertTrue(awaitMain { orders?.isEmpty() == true })

            for ((count, code) in listOf("04", "03").withIndex()) {
                viewModel.insertOrderFromAppProduct(offMain { repository.loadProductOfFrog(code, frog) }!!)
                assertTrue("order $code", awaitMain { orders?.size == count + 1 })
            }
            assertEquals(listOf("04", "03"), orders!!.map { it.dbProduct.productCode })

            viewModel.deleteOrder(orders!!.first())
            assertTrue(awaitMain { orders?.map { it.dbProduct.productCode } == listOf("03") })
            // the idle screen's tiles of the user are not touched by orders
            assertEquals(emptyList<AppProduct>(), offMain { repository.loadFromDBFlow(frog.uniqueName, frog.coffeeMachine).first() })
        } finally {
            Connection.disconnect()
        }
    }
}
