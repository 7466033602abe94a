/*
 * Holds the product being edited on a settings screen and sorts its argument codes into basic and
 * advanced lists, using two fixed code tables in the companion. The product sits in a LiveData. It
 * is filled in one of three ways: from the local database by id, from values read off the
 * connected machine, or from argument limits that are cached in the database or else read from the
 * machine. Saving runs two independent IO coroutines, one for arguments and one for the product
 * row, and each calls the callback. So a save with a product set calls the callback twice, in no
 * fixed order.
 */
package ch.zenrizo.joe.fragments.product_settings.view_model

import ch.zenrizo.joe.fragments.product_overview_edit.loadFromDB
import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.zenrizo.joe.fragments.product_overview_edit.Position
import ch.zenrizo.joe.fragments.product_settings.ProductSettingsFragment
import ch.zenrizo.joe.fragments.product_settings.model.ProductSettingsItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBProductArgument
import ch.zenrizo.joe.room.DBProductArgumentLimits

import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.connection.common.Connection
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueRange

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProductSettingsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = ProductSettingsFragment::class.java.name


        /**
         * An argument code counts as a basic setting only when it is a key here. The mapped view
         * type is not used for that test.
         */
        var basicArgumentsHashMap = hashMapOf<String, ProductSettingsViewType>()
        var advancedArgumentsHashMap = hashMapOf<String, ProductSettingsItem>()


        /**
         * Runs once, when the companion is first used, and replaces both empty maps with the fixed
         * tables.
         */
        init {
            basicArgumentsHashMap = generateBasicArgumentsHashMap()
            advancedArgumentsHashMap = generateAdvancedArgumentsHashMap()
        }

        /**
         * In P-mode programming, keys whose XML argument has pmodeAdjust false are dropped, while
         * a key with no XML argument is kept. Sorting uses extractInt, so F10, F3, F4 comes out as
         * F3, F4, F10 rather than in string order.
         */
        fun getBasicProductSettingArgumentKeys(
            product: AppProduct,
            isPModeProductProgramming: Boolean
        ): List<String> {
            return product.arguments.keys.filter { argumentFromProduct ->
                if (isPModeProductProgramming) {
                    product.xmlProduct.getArgumentByArgument(argumentFromProduct)?.pmodeAdjust ?: true
                } else true
            }.filter { argumentFromProduct ->
                isArgumentInBasicProductSettings(argumentFromProduct)
            }.sortedWith { a, b -> extractInt(a) - extractInt(b) }
        }

        /**
         * Public lookup. The advanced lookup below is private and is reached only through the key
         * and has-advanced functions.
         */
        fun isArgumentInBasicProductSettings(argumentCode: String): Boolean {
            return basicArgumentsHashMap[argumentCode] != null
        }

        private fun isArgumentInAdvancedProductSettings(argumentCode: String): Boolean {
            return advancedArgumentsHashMap[argumentCode] != null

        }


        /**
         * Uses the same P-mode filter as the basic list, but against the advanced table. Sorting
         * by digits gives F2 and F2_H 2, F7 7, F8 8, F11 11, F14_1 141, F14_2 142 and F0 150. F0
         * therefore comes last, and F2 and F2_H keep their incoming order because sortedWith is
         * stable.
         */
        fun getAdvancedProductSettingArgumentKeys(
            product: AppProduct,
            isPModeProductProgramming: Boolean
        ): List<String> {
            return product.arguments.keys.filter { argumentFromProduct ->
                if (isPModeProductProgramming) {
                    product.xmlProduct.getArgumentByArgument(argumentFromProduct)?.pmodeAdjust ?: true
                } else true
            }.filter { argument ->
                isArgumentInAdvancedProductSettings(argument)
            }.sortedWith { a, b -> extractInt(a) - extractInt(b) }
        }

        /**
         * Builds the full sorted list only to test whether it is empty.
         */
        fun hasAdvancedProductSettings(
            product: AppProduct,
            isPModeProductProgramming: Boolean
        ): Boolean {
            return getAdvancedProductSettingArgumentKeys(product, isPModeProductProgramming).isNotEmpty()
        }

        // Sort key of an argument code: its digits as a number, with 0 mapped to 150 so it sorts last
        internal fun extractInt(s: String): Int {
            // Removes every non-digit, so "F14_1" becomes "141" and "F2_H" becomes "2".
            val num = s.replace("\\D".toRegex(), "")
            // A code with no digits gets 0 and sorts before every code that has digits.
            return if (num.isEmpty()) {
                0
            } else {
                // A digit run longer than Int allows makes toInt throw.
                val result = num.toInt()
                if (result == 0) 150 else result

            }
        }


        private fun generateBasicArgumentsHashMap(): HashMap<String, ProductSettingsViewType> {
            return hashMapOf(
                "F3" to ProductSettingsViewType.SEEKBAR_COFFEE_STRENGTH,
                "F4" to ProductSettingsViewType.SEEKBAR_TOP_VIEWS,
                "F5" to ProductSettingsViewType.SEEKBAR_TOP_VIEWS,
                "F10" to ProductSettingsViewType.SEEKBAR_TOP_VIEWS,
                "F6" to ProductSettingsViewType.SEEKBAR_TOP_VIEWS
            )
        }

        /**
         * F2 and F2_H share the same view type and numbers and differ only in the string field.
         */
        private fun generateAdvancedArgumentsHashMap(): HashMap<String, ProductSettingsItem> {
            return hashMapOf(
                "F0" to ProductSettingsItem(ProductSettingsViewType.PRESELECT_VIEW, 1, 1, ""),
                "F2" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 5, "mahlwerkauswahl_"),
                "F2_H" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 5, "mahlgrad_bohne_"),
                "F7" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 3, "kaffeetemperatur_"),
                "F8" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW, 1, 5, "anzahl_huebe_"),
                "F11" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_DOWN_VIEWS, 0, 12, "pause_"),
                "F14_1" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_DOWN_VIEWS, 1, 10, "milchschaumtemperatur_"),
                "F14_2" to ProductSettingsItem(ProductSettingsViewType.SEEKBAR_DOWN_VIEWS, 1, 10, "milchtemperatur_")
            )
        }

    }

    /**
     * Created on first access. Observers see a value only after one of the load functions posts
     * one.
     */
    val product: MutableLiveData<AppProduct> by lazy { MutableLiveData<AppProduct>() }

    var cameraImageUri: Uri? = null

    /**
     * Reads the shared connection field on each call without caching it, so the result can change
     * between calls.
     */
    fun getCoffeeMachine(): CoffeeMachine? {
        return Connection.recentCoffeeMachine
    }

    var isAddingOrder = false
    var isProductProgramming = false

    var isEditingOrder = false

    /**
     * Does nothing when no product is set. saveArguments runs on the caller's thread before either
     * coroutine starts.
     */
    fun saveProduct(callback: (AppProduct) -> Unit) {
        product.value?.let { appProduct ->

            appProduct.saveArguments()
            // The argument values are copied into a list now, so later edits to the map do not
            // reach this save.
            saveProductArguments(appProduct.arguments.values.toList(), appProduct, callback)
            saveProductNames(appProduct, callback)

        }
    }

    private fun saveProductArguments(
        arguments: List<DBProductArgument>,
        product: AppProduct,
        callback: (AppProduct) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(this@ProductSettingsViewModel.getApplication())
            db?.productArgumentDao()?.insertProductArgument(arguments.toTypedArray())
            // The product row is written here only when an F0 argument is among those saved.
            arguments.firstOrNull { it.argument == "F0" }?.let {
                db?.productDao()?.update(product.dbProduct)
            }
            // Called on an IO thread, so a callback that touches views has to switch to the main
            // thread itself.
            callback(product)
        }
    }

    private fun saveProductNames(product: AppProduct, callback: (AppProduct) -> Unit) {
        // Updates the product row only when both the database and the offline machine are present.
        // The callback runs either way.
        viewModelScope.launch(Dispatchers.IO) {
            AppDatabase.getDatabase(this@ProductSettingsViewModel.getApplication())
                ?.let { db ->
                    OfflineCoffeeMachine.offlineCoffeeMachine?.let { machine ->
                        db.productDao().update(product.dbProduct)
                    }
                }
            callback(product)
        }
    }

    fun loadProductFromId(id: Int) {
        // Posts only when the database, the offline machine and the loaded product are all
        // non-null. Otherwise the LiveData keeps its previous value.
        viewModelScope.launch(Dispatchers.IO) {
            val db = AppDatabase.getDatabase(getApplication())
            var appProduct: AppProduct? = null
            db?.let { database ->
                OfflineCoffeeMachine.offlineCoffeeMachine?.let { offlineCoffeeMachine ->
                    appProduct = AppProduct.loadFromDB(
                        database,
                        offlineCoffeeMachine.first,
                        id,
                        offlineCoffeeMachine.second
                    )
                }
            }
            appProduct?.let { product.postValue(it) }
        }
    }

    /**
     * Returns false, posting nothing, if there is no frog, no adapter or no read result. On
     * success it posts a new AppProduct with the same XML product and machine id, and the caller's
     * product is left as it was.
     */
    suspend fun loadCMProduct(product: AppProduct): Boolean {
        val frog = Connection.frog ?: return false
        val adapter = frog.adapter ?: return false
        val arguments = adapter.readPmodeProductCommand(product.xmlProduct)
            ?: return false
        val newProduct = AppProduct(
            product.xmlProduct,
            product.dbProduct.machineId,
            Position(-1, -1).toInt()
        )
        newProduct.setValues(arguments)
        newProduct.saveArguments()
        this.product.postValue(newProduct)
        return true
    }

    /**
     * The cached limits are looked up by the frog's unique name, serial number and product code.
     * Either path returns true after posting.
     */
    suspend fun loadLimits(product: AppProduct): Boolean {
        val frog = Connection.frog ?: return false
        val db = AppDatabase.getDatabase(getApplication())
        val cachedLimits =
            db?.productArgumentLimitsDao()?.getArgumentsForProduct(frog.uniqueName, frog.serialNumber, product.xmlProduct.code)
        // Works on a new Product built from the current one, whose argument list is replaced at
        // the end.
        val newXMLProduct = Product(product.xmlProduct)
        val newArguments =
            if (!cachedLimits.isNullOrEmpty()) {
                val limitsMap = cachedLimits.associateBy(
                    keySelector = { it.argument },
                    valueTransform = { it })
                // Arguments with no cached limits stay unchanged. The others get the cached min
                // and max, their own default value, and the step of their existing ValueRange, or
                // 1 when the options are not a ValueRange.
                newXMLProduct.arguments.map { argument ->
                    val limits = limitsMap[argument.argument]
                        ?: return@map argument
                    val defaultValues = (argument.options as? ValueRange)
                    val step = defaultValues?.step ?: 1
                    ProductArgument(
                        argument,
                        ValueRange(limits.min, limits.max, argument.options.defaultValue, step)
                    )
                }
            } else {
                // With nothing cached, the limits are read from the machine. A null read returns
                // false without caching or posting anything.
                val cmLimits =
                    frog.adapter
                        .readLimitLoad(product.xmlProduct)
                        ?.toMap()
                        ?: return false
                // Only entries whose value is a ValueRange are cached. The map lookup below still
                // applies every machine entry, so other option types reach this product but not
                // the cache.
                db?.productArgumentLimitsDao()?.insertProductArguments(
                    cmLimits.mapNotNull {
                        Pair(
                            it.key,
                            it.value as? ValueRange ?: return@mapNotNull null
                        )
                    }
                        .map { DBProductArgumentLimits(frog.uniqueName, frog.serialNumber, product.xmlProduct.code, it) }
                )
                newXMLProduct.arguments.map { argument ->
                    cmLimits[argument.argument]?.let { ProductArgument(argument, it) } ?: argument
                }
            }
        // newArguments was built by map into its own list beforehand, so clearing the source list
        // first does not lose those entries.
        newXMLProduct.arguments.clear()
        newXMLProduct.arguments.addAll(newArguments)
        // Unlike loadCMProduct, this keeps the product's stored position.
        this.product.postValue(
            AppProduct(
                newXMLProduct,
                product.dbProduct.machineId,
                product.dbProduct.position
            )
        )
        return true
    }
}
