package ch.zenrizo.joe.fragments.shop

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import ch.zenrizo.joe.R
import ch.zenrizo.joe.TallScreenBase
import ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel
import ch.zenrizo.joe.fragments.shop.shopping_cart.ShoppingCartAdapter
import ch.zenrizo.joe.register
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J31 through the program's start: a product of the caller's country (CH) opens from the shop with
 * its details and goes into the cart, which lists it; checking out asks a user with no address for
 * a new one, then shows the shipping options with the shipping cost and the total.
 */
class ShopCartTest : TallScreenBase() {
    @Test
    fun productGoesIntoTheCartWhichChecksOutToANewAddressAndShipping() {
        val god = start.start()
        start.register("user-" + UUID.randomUUID())
        val screen = god.window.decorView
        fun tap(id: Int) = start.once { god.findViewById<View>(id)?.takeIf { it.isShown && it.isEnabled }?.performClick() == true }
        fun shown(text: String) = start.waitFor { text in start.texts(screen) }

        god.findViewById<View>(R.id.bottom_nav_shop).performClick()
        assertTrue(start.once { start.tap(screen, "Milk system cleaner") })
        assertTrue(shown(god.getString(R.string.joe_shop_article_no) + " 24100"))
        assertTrue(tap(R.id.constraint_add_to_cart))
        assertTrue(tap(R.id.floatingActionButton))
        assertTrue(start.waitFor {
            start.views(screen).any { cart ->
                cart is RecyclerView && cart.isShown && cart.adapter is ShoppingCartAdapter && cart.childCount == 1 &&
                    "Milk system cleaner" in start.texts(cart.getChildAt(0))
            }
        })

        assertTrue(tap(R.id.constraint_checkout))
        assertTrue(start.waitFor { god.findViewById<View>(R.id.cityInput)?.isShown == true })
        mapOf(R.id.firstNameInput to "Ann", R.id.surnameInput to "Lee", R.id.streetNoInput to "Hauptgasse 1",
            R.id.postalCodeInput to "4600", R.id.cityInput to "Olten", R.id.phoneInput to "+41 62 000 00 02"
        ).forEach { (id, text) -> god.findViewById<EditText>(id).setText(text) }
        // the form's country, chosen once the countries arrive (its postal code rule)
        assertTrue(start.waitFor { ViewModelProvider(god)[MyAddressListviewModel::class.java].selectedBillingCountry.value != null })
        assertTrue(tap(R.id.save_address))
        assertTrue(shown("Hauptgasse 1"))
        assertTrue(tap(R.id.constraint_continue))
        // shipping (stubs/data) and the total with it
        assertTrue(shown("CHF 9.00") && shown("CHF 28.90"))
    }
}
