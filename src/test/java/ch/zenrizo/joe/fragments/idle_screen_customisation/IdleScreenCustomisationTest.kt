package ch.zenrizo.joe.fragments.idle_screen_customisation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.fragments.idle_screen.ProductListViewModel
import ch.zenrizo.joe.fragments.idle_screen_customisation.add_products.AddProductsFragment
import ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode.ProductCustomisationFragment
import ch.zenrizo.joe.offMain
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * J16 from the program's start: with the stand-in connected, a long press on an idle-screen tile
 * opens the customisation; its add button opens the products to add, and the one chosen there is
 * put in front of the tiles; a tile's product screen keeps the read permission of a picture chosen
 * from the gallery.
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

        // the Coffee tile's product screen (its tile in the customisation's grid of compose views): a
        // picture from the gallery keeps its read permission, so the saved tile shows it after a restart
        fun tile() = start.views(god.window.decorView).filterIsInstance<ViewRootForTest>().reversed()
            .firstNotNullOfOrNull { start.node(it as View) { text -> text == coffee } }
        assertTrue(start.waitFor { tile() != null })
        tile()!!.up { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        assertTrue(start.waitFor { destination() == R.id.product_customization })
        fun product() = god.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ProductCustomisationFragment>().singleOrNull()
        assertTrue(start.waitFor { product()?.isResumed == true })
        product()!!.openGallery()
        val pick = shadowOf(god).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        val picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        shadowOf(god).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        start.waitFor(500) { false }
        assertEquals(listOf(picture), god.contentResolver.persistedUriPermissions.map { it.uri })
    }
}
