package ch.zenrizo.joe.fragments.order

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.offMain
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import allatro.src.shared_model.interfaces.PreselectArgument

/**
 * J19 from the program's start: with the stand-in connected, the order list (bottom navigation's
 * Order) takes one order a tap on its add screen, in the order tapped, and drops the one deleted;
 * the idle screen's tiles stay as they were.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderListTest : RealStartBase() {
    @Test
    fun addScreenAddsOneOrderATapAndTheListDropsOne() {
        val god = start.start()
        start.connectStandIn()
        val tiles = ViewModelProvider(god)[ProductListViewModel::class.java]
        val tileCodes = { offMain { tiles.productsFlow.first() }!!.map { it.appProduct.dbProduct.productCode } }
        val before = tileCodes()
        god.findViewById<View>(R.id.bottom_nav_order).performClick()
        assertTrue(start.waitFor { god.findViewById<View>(R.id.addProductButton)?.isShown == true })
        god.findViewById<View>(R.id.addProductButton).performClick()
        val coffee = god.getString(R.string.joe_product_coffee)
        val cappuccino = god.getString(R.string.joe_product_cappuccino)
        assertTrue(start.once { start.tap(god.window.decorView, coffee) })
        assertTrue(start.once { start.tap(god.window.decorView, cappuccino) })
        god.onBackPressedDispatcher.onBackPressed()

        @Suppress("UNCHECKED_CAST")
        fun orders() = (god.findViewById<RecyclerView>(R.id.orderRecyclerView)?.adapter as? ListAdapter<AppProduct, *>)
            ?.currentList.orEmpty().map { it.getProductNameToDisplay(god) }
        assertTrue(orders().toString(), start.waitFor(5000) { orders().size >= 2 })
        start.waitFor(1000) { false }
        assertEquals(listOf(coffee, cappuccino), orders())

        val first = god.findViewById<RecyclerView>(R.id.orderRecyclerView).getChildAt(0)
        first.findViewById<View>(R.id.moreOptionsActionButton).performClick()
        first.findViewById<View>(R.id.deleteButton).performClick()
        assertTrue(orders().toString(), start.waitFor { orders() == listOf(cappuccino) })
        assertEquals(before, tileCodes())

        // an earlier product left the double shot in the shared product view model; editing the
        // cappuccino, which has no preselects of its own, opens its customization without it
        val shared = ViewModelProvider(god)[ProductViewModel::class.java]
        shared.preselectType = listOf(PreselectArgument.DOUBLE_SHOT_ITEM)
        val left = god.findViewById<RecyclerView>(R.id.orderRecyclerView).getChildAt(0)
        left.findViewById<View>(R.id.moreOptionsActionButton).performClick()
        left.findViewById<View>(R.id.editButton).performClick()
        assertTrue(start.waitFor { god.findNavController()?.currentDestination?.id == R.id.product_customization })
        assertEquals(listOf<PreselectArgument>(), shared.preselectType)
    }
}
