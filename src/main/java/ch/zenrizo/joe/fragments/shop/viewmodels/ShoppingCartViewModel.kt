/*
 * Keeps a shop cart in LiveData, works out its totals, VAT, shipping and currency, and turns that
 * state into a payment order request. Products enter through addProductToCard, which first waits
 * for the country check, and change through updateProductQuantity; both copy the list and post the
 * copy. calculateTotals has to run after the cart or shipping changes, because addShipping,
 * updateTotalsView and createOrderRequest read the totals and the currency field it writes, not
 * the list. Country code and language come from CountryManager flows bound to viewModelScope, and
 * language is replayed so the order builder can read it without suspending.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels

import android.app.Application
import android.content.Context
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.managers.CountryManager
import ch.zenrizo.joe.api.model.CountryDetailsResponse
import ch.zenrizo.joe.api.model.ShopProductListResponse
import ch.zenrizo.joe.api.model.TransactionResponse
import ch.zenrizo.joe.api.repositories.DefinitionsRepository
import ch.zenrizo.joe.api.requests.Address
import ch.zenrizo.joe.api.requests.Amount
import ch.zenrizo.joe.api.requests.OrderDetails
import ch.zenrizo.joe.api.requests.Payment
import ch.zenrizo.joe.api.requests.Product
import ch.zenrizo.joe.api.requests.SaferPay
import ch.zenrizo.joe.api.requests.ShopOrderRequest
import ch.zenrizo.joe.databinding.LayoutShopTotalInfoBinding
import ch.zenrizo.joe.model.ShoppingCartProduct
import ch.zenrizo.joe.utils.Constants
import ch.zenrizo.joe.utils.GenericUtils
import ch.zenrizo.joe.utils.UiUtils

import dagger.hilt.android.lifecycle.HiltViewModel

import java.math.BigDecimal

import javax.inject.Inject

import allatro.src.connection.bluetooth.interfaces.Logger

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Hilt injects this view model; CountryManager is public so views can reach it, and the
 * Application is handed on to AndroidViewModel.
 */
@HiltViewModel
class ShoppingCartViewModel @Inject constructor(
    val countryManager: CountryManager,
    application: Application,
    private val definitionsRepository: DefinitionsRepository
) : AndroidViewModel(application) {

    var transactionResponse: TransactionResponse? = null
    var detailProductId : String? = ""
    /**
     * Until the first post the value is null, which calculateTotals treats as a cart that was
     * never set.
     */
    private val _shopCartProducts = MutableLiveData<MutableList<ShoppingCartProduct>?>()
    val shopCartProducts: LiveData<MutableList<ShoppingCartProduct>?> get() = _shopCartProducts

    /**
     * Holds the cart total without shipping, paired with its currency; both calculateTotals and
     * addShipping post to it.
     */
    private val productPrice = MutableLiveData<Pair<BigDecimal, String>>()
    val getProductPrice: LiveData<Pair<BigDecimal, String>> get() = productPrice

    val saferPayRedirectURL = MutableLiveData<String?>()
    val saferPayToken = MutableLiveData<String?>()

    val chosenShippingMethod = MutableLiveData<CountryDetailsResponse?>()
    val emailAddress = MutableLiveData<String?>("")

    /**
     * BigDecimal(0.00) is built from a double and has scale 0, so these defaults print as "0"
     * until calculateTotals stores formatted values.
     */
    var totalPrice = MutableLiveData(BigDecimal(0.00))
    private var totalPriceWithShipping = MutableLiveData(BigDecimal(0.00))
    var vat = MutableLiveData(BigDecimal(0.00))
    var shippingCosts = MutableLiveData(BigDecimal(0.00))
    /**
     * Currency of the first cart item; calculateTotals writes it, and addShipping,
     * updateTotalsView and createOrderRequest read it.
     */
    private var currency = ""

    val countryCode: MutableStateFlow<String?> = countryManager.getCountryCodeFlow(viewModelScope)
    private val countryDetails = countryManager.countryDetails.getFlow(viewModelScope)

    /**
     * Takes the first language id of the country details; shareIn with Eagerly and replay 1 keeps
     * the latest value in replayCache, which createOrderRequest reads synchronously, using an
     * empty string if nothing has arrived yet.
     */
    val language: SharedFlow<String?> = countryDetails.map { it?.languageId?.firstOrNull() }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)


    /**
     * Equal counts are in stock: ordering 3 with a stock of 3 passes, and 4 does not.
     */
    private fun  isInStock(orderedQuantity : Int, productStock: Int) : Boolean {
        return orderedQuantity <= productStock
    }

    /**
     * The add runs only after isCountrySupported succeeds, so it happens later in viewModelScope;
     * an unsupported country shows a toast instead, and a null product does nothing.
     */
    fun addProductToCard(product: ShopProductListResponse?, context: Context?) {
        isCountrySupported(onValid = {
                product?.let { product ->
                    val newProduct = ShoppingCartProduct(
                        product.productId.value,
                        product.headline.value,
                        product.title.value,
                        product.productName.value,
                        product.shortDescription.value,
                        product.articleNumber.value,
                        product.image.value,
                        product.price.value?.toBigDecimal(),
                        product.price.currency.toString(),
                        quantity = 1,
                        with(GenericUtils) { product.stock.value.convertToInt() }
                    )
                    // Works on a copy, so the posted list is a new instance and the previous value
                    // is left unchanged.
                    val currentList = shopCartProducts.value.orEmpty().toMutableList()
                    // Matching is by productId, so adding the same product again raises its
                    // quantity instead of adding a second row.
                    val existingProduct = currentList.find { it.productId == newProduct.productId }

                    if (existingProduct != null) {
                            Logger.logAdvanced(TAG,"add to cart: qty-> ${existingProduct!!.quantity+1}, stock -> ${existingProduct!!.stock}" )
                            // The stock checked is the one stored on the cart entry when it was
                            // first added, not this product's freshly converted value; with
                            // quantity 2 and stock 2 the add is refused.
                            if (!isInStock(existingProduct!!.quantity + 1, existingProduct!!.stock)) {
                                // After a refusal the unchanged copy is still posted below.
                                Toast.makeText(context,context?.getString(R.string.joe_shop_product_out_of_stock),Toast.LENGTH_SHORT).show()

                        } else {
                                val index = currentList.indexOf(existingProduct)
                                if (index >= 0) {
                                    // copy makes a new item, so the list entry is replaced rather
                                    // than edited in place.
                                    val updatedProduct = existingProduct.copy(quantity = existingProduct.quantity + 1)
                                    currentList[index] = updatedProduct
                                }

                            }
                    }
                    else {
                        currentList.add(newProduct)
                    }
                    // postValue delivers on the main thread later, so reading shopCartProducts
                    // right after this call may still return the old list.
                    _shopCartProducts.postValue(currentList)
                    Logger.logAdvanced(TAG, "ShoppingCartList: $currentList")

                }
            }, onError = {
                Toast.makeText(
                    context,
                    context?.getString(R.string.joe_shop_payment_supported_countries),
                    Toast.LENGTH_SHORT
                ).show()
            })
    }

    /**
     * Sets the with-shipping total to totalPrice plus shippingCosts, or to a formatted zero when
     * no shipping cost is set; the posted productPrice still carries totalPrice alone. It uses
     * setValue, so it must run on the main thread.
     */
    fun addShipping() {
        val price = totalPrice.value ?: BigDecimal(0.00)
        totalPriceWithShipping.value = shippingCosts.value?.let {
            price.add(it)
        } ?: with(GenericUtils) { BigDecimal(0.00).formatPrice() }
        productPrice.postValue(Pair(with(GenericUtils) { price.formatPrice() }, currency))
    }

    /**
     * Returns null when the cart was never set, so callers can chain on the result, and Unit
     * otherwise.
     */
    fun calculateTotals(): Unit? {

        val shoppingCartList = _shopCartProducts.value ?: return null

        // Sums price times quantity for each item; for example 4.50 x 2 and 3.00 x 1 give 12.00,
        // which then passes through formatPrice. An empty cart reduces to null and falls back to
        // zero.
        val total: BigDecimal = shoppingCartList.map { product ->
            product.price?.multiply(BigDecimal.valueOf(product.quantity.toLong()))
        }.reduceOrNull { acc, value -> acc?.add(value) }?.let { total ->
            with(GenericUtils) { total.formatPrice() }
        } ?: BigDecimal(0.00)

        // The first item's currency is used for the whole cart; an empty cart gives an empty
        // currency.
        val currency: String = if (shoppingCartList.isNotEmpty()) shoppingCartList[0].currency.toString() else ""

        // When the total is non-zero, shipping is added, so 12.00 + 5.00 gives 17.00; otherwise
        // shipping is reset to zero, so an emptied cart carries no shipping cost.
        val totalWithShipping = if (total != BigDecimal(0.00)) {
            with(GenericUtils) { total.add(shippingCosts.value).formatPrice() }
        } else {
            shippingCosts.value = BigDecimal(0.00)
            BigDecimal(0.00)
        }
        // The total is posted unformatted here, while totalPrice below stores the formatted total.
        productPrice.postValue(Pair(total, currency))

        totalPrice.value = with(GenericUtils) { total.formatPrice() }
        totalPriceWithShipping.value = totalWithShipping

        // VAT is derived from the total through GenericUtils, using the PRODUCT_VAT_PERCENTAGE
        // constant.
        vat.value = with(GenericUtils) { total.calculatePriceWithVAT(Constants.PRODUCT_VAT_PERCENTAGE).formatPrice() }
        // The field is qualified because the local currency above shadows it.
        this@ShoppingCartViewModel.currency = currency
        return Unit
    }

    /**
     * Empties the held list in place instead of posting a new one, then resets every total and the
     * currency.
     */
    fun clearCart() {
        _shopCartProducts.value?.clear()
        totalPrice.value = BigDecimal(0.00)
        totalPriceWithShipping.value = BigDecimal(0.00)
        vat.value = BigDecimal(0.00)
        shippingCosts.value = BigDecimal(0.00)
        currency = ""
    }

    /**
     * The shippingCosts parameter, not the field, goes into the order details, while the payment
     * amount comes from totalPriceWithShipping, so calculateTotals or addShipping must have run
     * first. An unset cart gives an empty product list, and a null item price is sent as 0.00.
     */
    fun createOrderRequest(
        billingAddress: Address?,
        shippingAddress: Address?,
        extraShipping: Int?,
        shippingCosts: BigDecimal?
    ): ShopOrderRequest {
        val orderedProducts =
            _shopCartProducts.value?.map {
                Product(
                    it.productId,
                    it.name,
                    it.description,
                    it.article_number,
                    it.image_link,
                    it.price?.toDouble() ?: 0.00,
                    it.quantity.toString()
                )
            } ?: emptyList()

        // total as an unscaled integer string (price in minor units)
        val amount = totalPriceWithShipping.value
            ?.let { it.movePointRight(it.scale()).toBigInteger().toString() }.orEmpty()

        // Fields are positional, so their order must match OrderDetails. The SaferPay amount is
        // the minor-unit string: 17.00 at scale 2 becomes "1700", a scale-0 zero becomes "0" and a
        // null total gives "".
        val orderDetails = OrderDetails(
            language.replayCache.firstOrNull() ?: "",
            countryCode.value.toString(),
            "CREDITCARD",
            extraShipping.toString(),
            billingAddress,
            shippingAddress,
            emailAddress.value ?: "",
            chosenShippingMethod.value?.shippingMethods ?: "",
            orderedProducts,
            shippingCosts?.let { with(GenericUtils) { it.formatPrice() } }?.toDouble() ?: 0.00,
            vat.value?.toDouble() ?: 0.00,
            totalPrice.value?.toDouble() ?: 0.00,
            currency,
            SaferPay(Payment(Amount(amount, currency), "PAYMENT"))
        )
        return ShopOrderRequest(orderDetails)
    }

    /**
     * Returns the names of items whose quantity exceeds their stock, such as quantity 3 with stock
     * 2; equal counts pass, as in isInStock. A null list gives null.
     */
    fun findOutOfStockProducts(list : List<ShoppingCartProduct>?): List<String>? {
        return list?.filter { it.quantity > it.stock }
            ?.map { it.name }
    }

    /**
     * Keeps the fetched products that are in the cart and writes each one's cart quantity onto it;
     * apply changes the fetched objects in place. A null fetch list gives null, and a null cart
     * gives an empty list.
     */
    fun getIdsFromCart(productsFromDb: List<ShoppingCartProduct>? , shopProductList : List<ShopProductListResponse>?) : List<ShopProductListResponse>? {

        if (shopProductList == null) return null

        // keep only the products that are in the cart
        val productsFromFetch = shopProductList.filter { product ->
            productsFromDb?.any { it.productId == product.productId.value } == true
        }

        //mapping quantities
        return productsFromFetch.map { shopProductListResponse ->
            val matchingProductFromDb = productsFromDb
                ?.singleOrNull { it.productId == shopProductListResponse.productId.value }
            // singleOrNull returns null when an id appears more than once in the cart, so such a
            // product gets quantity 0.
            val quantity = matchingProductFromDb?.quantity ?: 0
            shopProductListResponse.apply {
                this.quantity = quantity
            }
        }
    }


    /**
     * Each call launches its own coroutine, and CountryManager.isCountrySupported invokes the
     * callbacks once the code is known.
     */
    fun isCountrySupported( onValid : () -> Unit = {}, onError: () -> Unit = {}) {
        viewModelScope.launch {
            // Waits for the fetched country code (the flow starts as null) and checks only that
            // one, so each call runs its callbacks once.
            val code = countryCode.filterNotNull().first()
            countryManager.isCountrySupported(code.toString(), onValid, onError)
        }
    }

    /**
     * A quantity of 0 removes the item; any other quantity replaces it only when it is within
     * stock, and otherwise the item stays as it was. The copy is posted in every case, and totals
     * are not recomputed here.
     */
    fun updateProductQuantity(productId: String, quantity: Int) {

        val currentList = _shopCartProducts.value.orEmpty().toMutableList()

        if (quantity == 0) {
            currentList.removeIf { it.productId == productId }
        } else {
            val product = currentList.find { it.productId == productId }
            if (product != null && isInStock(quantity, product.stock)) {
                val updatedProduct = product.copy(quantity = quantity)
                currentList[currentList.indexOf(product)] = updatedProduct
            }
        }
        _shopCartProducts.postValue(currentList)
    }


    /**
     * Writes the totals into the layout with the currency before each amount, using the values
     * calculateTotals stored; shipping is formatted at display time, and the last row shows the
     * with-shipping total only when asked to.
     */
    fun updateTotalsView(
        binding: LayoutShopTotalInfoBinding,
        shouldIncludeShippingCost: Boolean
    ) {
        binding.textViewSum.text =
            UiUtils.concatStrings(" ", currency, totalPrice.value.toString())
        binding.textViewItemVat.text =
            UiUtils.concatStrings(" ", currency, vat.value?.toString())
        binding.textViewItemShippingCost.text =
            UiUtils.concatStrings(" ", currency, shippingCosts.value?.let { with(GenericUtils) { it.formatPrice() } }?.toString())
        binding.textViewItemTotal.text =
            UiUtils.concatStrings(
                " ",
                currency,
                (if (shouldIncludeShippingCost) totalPriceWithShipping else totalPrice).value.toString()
            )
    }

    /**
     * TAG labels this class's Logger output.
     */
    companion object {
        private val TAG = "ShoppingCartViewModel"
    }

}
