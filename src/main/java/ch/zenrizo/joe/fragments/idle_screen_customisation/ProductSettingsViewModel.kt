/*
 * Holds the state of the product settings screen: the edited AppProduct in LiveData and the water
 * unit as a replayed shared flow. loadCMProduct and loadLimits fill a product from the machine
 * reached through Connection.frog. Limits are cached in Room, keyed by the connection's unique
 * name, its serial number and the product code. saveProduct writes the edited product on the IO
 * dispatcher and then calls back on the main thread. The companion maps argument keys to view
 * types or items and uses those maps to choose and order the arguments each screen shows.
 */
package ch.zenrizo.joe.fragments.idle_screen_customisation

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.api.repositories.AppSettingsRepository
import ch.zenrizo.joe.api.repositories.ProductRepository
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBProductArgumentLimits

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import allatro.src.connection.common.Connection
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueRange

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

import java.util.Comparator
import java.util.HashMap

@HiltViewModel
class ProductSettingsViewModel @Inject constructor (val database: AppDatabase, application: Application, appSettingsRepository: AppSettingsRepository, private val productRepository : ProductRepository) : AndroidViewModel(
    application
) {


    /**
     * Created lazily on first access, so observers and writers share one instance for the life of
     * the view model.
     */
    val product: MutableLiveData<AppProduct> by lazy {
        MutableLiveData()
    }

    /**
     * Shared eagerly with replay of one, so a collector that subscribes late still gets the most
     * recent unit at once.
     */
    val unitsFlow : SharedFlow<WaterUnit> = appSettingsRepository.appSettingUnitFlow.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)


    var cameraImageUri : Uri? = null
    var shouldRefreshProducts  = true

    /**
     * Returns false when there is no connection or adapter, or when the adapter returns no
     * commands. On success it copies the commands into the product and saves its arguments before
     * returning true.
     */
    suspend fun loadCMProduct(product: AppProduct): Boolean {

        val iConnection = Connection.frog ?: return false
        val iAdapter = iConnection.adapter ?: return false
        val xmlProduct = product.xmlProduct

        val pmodeCommands = iAdapter.readPmodeProductCommand(xmlProduct)

        return if (pmodeCommands != null) {
            product.setValues(pmodeCommands)
            product.saveArguments()
            true
        } else {
            false
        }
    }

    /**
     * Returns false only when there is no connection. When the adapter yields no limits, the
     * product is left unchanged and the result is still true.
     */
    suspend fun loadLimits(product: AppProduct): Boolean {

        val iConnection = Connection.frog ?: return false
        val limitsList = AppDatabase.getDatabase(getApplication())
            .productArgumentLimitsDao()
            .getArgumentsForProduct(iConnection.uniqueName, iConnection.serialNumber, product.xmlProduct.code)

        val newProduct = Product(product.xmlProduct)
        // With cached rows, each argument that has a row gets a new ValueRange built from the
        // cached min and max. It keeps its current default, and its step comes from its current
        // options when those are a ValueRange, otherwise 1. Arguments without a row stay as they
        // are.
        val limitsNewProduct = if (limitsList.isNotEmpty()) {
            // use cached values
            limitsList.associateBy { it.argument }.let { limits ->
                newProduct.arguments.map { arg ->
                    val limitsItem = limits[arg.argument]
                    if (limitsItem != null) {
                        ProductArgument(arg, ValueRange(min = limitsItem.min, max = limitsItem.max, defaultValue = arg.options.defaultValue, step = (arg.options as? ValueRange)?.step ?: 1))
                    } else {
                        arg
                    }
                }
            }
        } else {
            // load limits and cache them
            iConnection.adapter.readLimitLoad(product.xmlProduct)?.toMap()?.let { limits ->

                val limitsAsDbObjects = limits.mapNotNull { (key, range) ->
                    (range as? ValueRange)?.let { DBProductArgumentLimits(iConnection.uniqueName, iConnection.serialNumber, product.xmlProduct.code, Pair(key, range)) }
                }
                AppDatabase.getDatabase(getApplication()).productArgumentLimitsDao().insertProductArguments(limitsAsDbObjects)

                // set limits on new product
                newProduct.arguments.map {
                    val range = limits[it.argument]
                    if (range != null) ProductArgument(it, range) else it
                }
            }
        }

        // A fresh Product built from the same xmlProduct has its argument list swapped for the
        // limited one and is then assigned back. The AppProduct therefore sees the limits only
        // after this step.
        if (limitsNewProduct != null) {
            newProduct.arguments.clear()
            newProduct.arguments.addAll(limitsNewProduct)
            product.xmlProduct = newProduct
        }

        return true
    }

    /**
     * Saves the arguments locally, then passes the product to the repository as a one-element
     * list. onSaved runs on the main thread even when product holds no value.
     */
    fun saveProduct(onSaved:()->Unit) {

        viewModelScope.launch(Dispatchers.IO) {

            product.value?.let {
                it.saveArguments()
                productRepository.editParametersOfProducts(listOf(it))
            }

            withContext(Dispatchers.Main) {
                onSaved()
            }

        }

    }

    companion object {

        /**
         * Start as empty maps and are replaced in init. None of the generators reads another map,
         * so the order of the three calls does not matter.
         */
        private var basicArgumentsHashMap = HashMap<String, ProductSettingsViewType>()
        private var productPreparationArgumentHashMap = HashMap<String, ProductSettingsViewType>()
        var advancedArgumentsHashMap = HashMap<String, ProductSettingsItem>()
        init {
            productPreparationArgumentHashMap = generateProductPreparationArgumentHashMap()
            basicArgumentsHashMap = generateBasicArgumentsHashMap()
            advancedArgumentsHashMap = generateAdvancedArgumentsHashMap()

        }
        private fun generateBasicArgumentsHashMap() : HashMap<String, ProductSettingsViewType> {
            val tempHashMap = HashMap<String, ProductSettingsViewType>()
            tempHashMap["F3"] = ProductSettingsViewType.SEEKBAR_COFFEE_STRENGTH
            tempHashMap["F4"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            tempHashMap["F5"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            tempHashMap["F10"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            tempHashMap["F6"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            return tempHashMap
        }


        private fun generateProductPreparationArgumentHashMap() : HashMap<String, ProductSettingsViewType> {
            val tempHashMap = HashMap<String, ProductSettingsViewType>()

            tempHashMap["F4"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            tempHashMap["F5"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            tempHashMap["F10"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            tempHashMap["F6"] = ProductSettingsViewType.SEEKBAR_TOP_VIEWS

            return tempHashMap
        }


        private fun generateAdvancedArgumentsHashMap() : HashMap<String, ProductSettingsItem> {
            val tempHashMap = HashMap<String, ProductSettingsItem>()

            // The trailing lambdas used below take a list of PreselectType and return the first
            // entry that matches, or null when none does.
            tempHashMap["F0"] = ProductSettingsItem(ProductSettingsViewType.PRESELECT_VIEW, 1, 1, "")
            tempHashMap["F2"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 5, "mahlwerkauswahl_")
            tempHashMap["F2_H"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 5, "mahlgrad_bohne_")
            // Matches the first COLD_BREW_ITEM or LIGHT_BREW_ITEM in the given list.
            tempHashMap["F7"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 3, "kaffeetemperatur_", { it.firstOrNull { it == PreselectType.COLD_BREW_ITEM || it == PreselectType.LIGHT_BREW_ITEM }})
            tempHashMap["F8"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 5, "anzahl_huebe_", { it.firstOrNull { it == PreselectType.EXTRA_SHOT_ITEM }})
            tempHashMap["F11"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_DOWN_VIEWS, 0, 12, "pause_")
            tempHashMap["F14_1"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_DOWN_VIEWS, 1, 10, "milchschaumtemperatur_")
            tempHashMap["F14_2"] = ProductSettingsItem(ProductSettingsViewType.SEEKBAR_DOWN_VIEWS, 1, 10, "milchtemperatur_")

            return tempHashMap
        }
        private fun isArgumentInAdvancedProductSettings(argumentCode: String): Boolean {
            return advancedArgumentsHashMap[argumentCode] != null
        }


        private fun isArgumentInProductPreparation(argumentCode: String): Boolean {
            return productPreparationArgumentHashMap[argumentCode] != null
        }


        /**
         * The filters run in order, and the result is sorted by extractInt. Example: keys F0,
         * F2_H, F11 and F14_1 map to 150, 2, 11 and 141, so the order is F2_H, F11, F14_1, F0.
         * Keys that map to the same number keep no guaranteed relative order from the comparator.
         */
        fun getAdvancedProductSettingArgumentKeys(product: AppProduct, isPModeProductProgramming : Boolean): List<String> {
            return product.arguments.keys
                // In pmode programming, skip arguments that are not adjustable in pmode
                .filter { !isPModeProductProgramming || product.xmlProduct.getArgumentByArgument(it)?.pmodeAdjust != false }
                // Filter by product-setting only available with single-product-settings-screen
                .filter { isArgumentInAdvancedProductSettings(it) }
                // Filter preselect on machines without preselection support
                .filter { !(!product.xmlProduct.isPreselectionSupported() && it == "F0") }
                // Sort by internal joe-logic order
                .sortedWith(Comparator { a, b -> extractInt(a) - extractInt(b) })
        }


        /**
         * Unlike the advanced list, the pmode-adjust filter here applies every time, not only in
         * pmode programming.
         */
        fun getProductPreparationArgumentKeys(product: AppProduct): List<String> {
            return product.arguments.keys
                // Skip arguments that are not adjustable in pmode
                .filter { product.xmlProduct.getArgumentByArgument(it)?.pmodeAdjust != false }
                // Only arguments shown in product preparation
                .filter { isArgumentInProductPreparation(it) }
                // Sort by internal joe-logic order
                .sortedWith(Comparator { a, b -> extractInt(a) - extractInt(b) })
        }

        /**
         * True when at least one key survives the same filters the advanced screen uses.
         */
        fun hasAdvancedProductSettings(product: AppProduct, isPModeProductProgramming: Boolean): Boolean {
            return getAdvancedProductSettingArgumentKeys(product, isPModeProductProgramming).isNotEmpty()
        }


        /**
         * Removes every non-digit and parses what is left, so F14_2 becomes 142 and F2_H becomes
         * 2. A key with no digits gives 0. A key whose digits parse to zero, such as F0, gives 150
         * so that it sorts after the other keys.
         */
        private fun extractInt(input: String): Int {
            val fixedInput = input.replace("\\D".toRegex(), "")
            if (fixedInput.isEmpty())
                return 0

            val int = Integer.parseInt(fixedInput)
            return if (int == 0) 150 else int
        }





    }

}
