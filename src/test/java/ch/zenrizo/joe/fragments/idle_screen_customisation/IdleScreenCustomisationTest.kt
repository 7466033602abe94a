package ch.zenrizo.joe.fragments.idle_screen_customisation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.idle_screen_customisation.add_products.AddProductsFragment
import ch.zenrizo.joe.offMain
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * J16 from the program's start: with the stand-in connected, a long press on an idle-screen tile
 * opens the customisation; its add button opens the products to add, and the one chosen there is
 * put in front of the tiles.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdleScreenCustomisationTest : RealStartBase() {
    @Test
    fun longPressOpensTheCustomisationWhereAProductIsAddedInFront() {
        val god = start.start()
        start.connectStandIn()
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        val destination = { god.findNavController()?.currentDestination?.id }
        // Compose lays a changed screen out when the window draws its next frame
        fun frame() = god.window.decorView.draw(Canvas(Bitmap.createBitmap(360, 1000, Bitmap.Config.ARGB_8888)))
        fun node(text: String): SemanticsNode? {
            frame()
            return start.nodes(god.window.decorView)
                .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        }
        fun SemanticsNode.up(has: (SemanticsNode) -> Boolean) = generateSequence(this) { it.parent }.first(has)
        val coffee = god.getString(R.string.joe_product_coffee)
        assertTrue(start.waitFor { node(coffee) != null })

        node(coffee)!!.up { it.config.getOrNull(SemanticsActions.OnLongClick) != null }.config[SemanticsActions.OnLongClick].action!!()
        assertTrue(start.waitFor { destination() == R.id.product_overview_edit_destination })
        val add = god.getString(R.string.joe_button_add_product)
        assertTrue(start.waitFor { node(add) != null })
        node(add)!!.up { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        assertTrue(start.waitFor { destination() == R.id.add_product_dest })

        val tiles = ViewModelProvider(god)[ProductListViewModel::class.java]
        val codes = { offMain { tiles.productsFlow.first() }!!.map { it.appProduct.dbProduct.productCode } }
        val before = codes()
        val screen = god.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AddProductsFragment>().single()
        // the card tapped on that screen
        screen.createProductInDb(offMain { tiles.addProductFlow.first() }!!.first { it.dbProduct.productCode == "04" })
        assertTrue(start.waitFor { destination() == R.id.product_overview_edit_destination })
        assertTrue(start.waitFor { codes().size == before.size + 1 })
        assertEquals(listOf("04") + before, codes())
    }
}
