package ch.zenrizo.joe.fragments.shop

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import ch.zenrizo.joe.api.model.ResponseData
import ch.zenrizo.joe.api.model.ShopOrder
import ch.zenrizo.joe.api.requests.Address
import ch.zenrizo.joe.api.requests.PaymentStatusRequest
import ch.zenrizo.joe.compose.helper.DataFetcher
import ch.zenrizo.joe.databinding.LayoutShopTotalInfoBinding
import ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.PaymentViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopCheckoutViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShopProductListViewModel
import ch.zenrizo.joe.fragments.shop.viewmodels.ShoppingCartViewModel
import com.google.gson.reflect.TypeToken
import com.skydoves.sandwich.getOrNull
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.awaitCancellation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J32 and J33 through the shop's view models against the REST API: a cart of the caller's
 * country's products is ordered (init-order); the payment stand-in leaves it unpaid; the purchase
 * history lists it. (J31 through the screens: ShopCartTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    /** Signs in, fills the cart with the first product of the country and orders it. */
    private fun order(): Pair<ShoppingCartViewModel, ResponseData> {
        graph.signIn("user-" + UUID.randomUUID(), "secret", register = true).let { user -> waitFor { user.data.value } }
        val shop = ShopProductListViewModel(graph.supportedVersion, graph.countryManager())
        shop.productsLiveData.observeForever {}
        shop.fetchProducts()
        val product = waitFor { shop.productsLiveData.value?.firstOrNull() }

        val cart = ShoppingCartViewModel(graph.countryManager(), graph.app, graph.definitions)
        cart.addProductToCard(product, graph.app)
        waitFor { cart.shopCartProducts.value?.singleOrNull() }
        cart.calculateTotals()
        cart.emailAddress.value = graph.userPrefs.getUserEmail()
        val address = Address("Home", "Ms", "Ann", "Lee", null, "Hauptgasse 1", "4600", "Olten", null, "CH", "+41 62 000 00 02")
        val checkout = ShopCheckoutViewModel(graph.shop)
        checkout.checkout(cart.createOrderRequest(address, address, 0, cart.shippingCosts.value))
        return cart to waitFor { checkout.data.value ?: checkout.errorMessage.value?.let { throw AssertionError(it) } }
    }

    @Test
    fun paymentLeftUnpaidIsNotCaptured() {
        val (cart, order) = order()
        graph.browse(order.redirectUrl) // the payment page, where the stand-in takes no payment
        val payment = PaymentViewModel(graph.shop)
        payment.paymentRequest = PaymentStatusRequest(cart.countryCode.value!!, order.token)
        payment.fetchData()
        val transaction = waitFor { payment.data.value?.transaction }
        // PaymentFragment shows the error screen for every status but CAPTURED (and polls AUTHORIZED)
        assertEquals("ABORTED", transaction.status)
    }

    @Test
    fun purchaseHistoryListsTheOrder() {
        order()
        val purchases = MyPurchasesViewModel(graph.shop)
        val orders = waitFor { purchases.orderFetcher.data.value }
        assertEquals(1, orders.size)
        assertEquals("PENDING", orders.single().paymentState)
    }

    /** J33 with a disk cache: after a restart the cached orders showed as Gson maps, not ShopOrders. */
    @Test
    fun cachedPurchaseHistoryIsReadBackAsOrders() {
        order()
        val prefs = graph.app.getSharedPreferences("orders", Context.MODE_PRIVATE)
        val type = object : TypeToken<List<ShopOrder>>() {}
        val first = DataFetcher(MainScope(), sharedPreferences = prefs, sharedPreferencesKey = "orders", dataType = type, loadOnCreate = true) {
            graph.shop.getOrders().getOrNull()
        }
        waitFor { first.data.value?.let { prefs.getString("orders", null) } }
        // the next start shows the cached copy while its own call is still running
        val restarted = DataFetcher(MainScope(), sharedPreferences = prefs, sharedPreferencesKey = "orders", dataType = type, loadOnCreate = true) {
            awaitCancellation()
        }
        assertEquals("PENDING", restarted.data.value!!.single().paymentState)
    }

    /** J31: with no shipping cost (a country without one) the cart's totals showed the price as "CHF null". */
    @Test
    fun totalsWithoutShippingCostShowNoNullPrice() {
        val (cart, _) = order()
        // as ShippingOptionsFragment does when the country's details carry no ShippingCost
        cart.shippingCosts.value = null
        cart.addShipping()
        val totals = LayoutShopTotalInfoBinding.inflate(LayoutInflater.from(graph.app))
        cart.updateTotalsView(totals, shouldIncludeShippingCost = true)
        val texts = listOf(totals.textViewSum, totals.textViewItemVat, totals.textViewItemShippingCost, totals.textViewItemTotal)
            .map { it.text.toString() }
        assertTrue(texts.toString(), texts.none { "null" in it })
    }
}
