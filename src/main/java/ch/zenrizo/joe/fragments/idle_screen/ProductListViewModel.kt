/*
 * Backs the idle product list screen by turning the connection state, user preferences and the
 * database into flows of products, and by running repository and Room writes on the IO dispatcher.
 * productsFlow follows the connected frog and the user preferences, loads the stored products of
 * the most recent machine and marks each one disabled or enabled from the frog's status. It is
 * shared eagerly with a replay of one. productsForProgrammingFlow chooses between product
 * programming and slot programming from the machine settings. Tutorial status is kept both in a
 * preference and in a Compose state.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.repositories.ProductRepository
import ch.zenrizo.joe.api.repositories.SupportedVersionRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.helpers.PreselectFlowManager
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.model.product.IdleProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.HappyMoment
import ch.zenrizo.joe.room.dao.HappyMomentDao
import ch.zenrizo.joe.utils.extensions.cancellingMap
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import allatro.src.bluetooth.Context
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState
import allatro.src.shared_helpers.onEachCatchingCancellation
import allatro.src.shared_model.interfaces.PreselectArgument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

@HiltViewModel
class ProductListViewModel @Inject constructor(
    val database: AppDatabase,
    application: Application,
    val supportedVersionRepository: SupportedVersionRepository,
    val productRepository: ProductRepository,
    val userPreferencesRepository: UserPreferencesRepository,
) :
    AndroidViewModel(application) {

    /**
     * Reset from the init block each time the offline machine flow emits a non-null second
     * element.
     */
    val idleScreenPreselectManager: PreselectFlowManager = PreselectFlowManager()

    /**
     * Saves the preselection beverages.
     */
    val preselection: MutableLiveData<List<PreselectItem>?> = MutableLiveData(null)

    /**
     * Keeps track of the connected frog
     */
    var frog: MutableLiveData<Frog?> = MutableLiveData()

    /**
     * Reads the frog's connection state once, each time connectedToFrogStateFlow emits; a null
     * frog gives false.
     */
    val coffeeMachineConnectedFLow =
        Connection.connectedToFrogStateFlow.map { frog -> frog?.connectionStateFlow?.value == ConnectionState.CONNECTED }

    /**
     * Property initializers and init blocks run in declaration order, so
     * idleScreenPreselectManager already exists here; the collection is bound to viewModelScope.
     */
    init {
        // Reset the preselects whenever an offline coffee machine is available
        Connection.offlineCoffeeMachineFlow
            .mapNotNull { it?.second }
            .onEach { idleScreenPreselectManager.resetPreselects(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Consecutive equal machines are skipped; a null machine maps to a null list.
     */
    val addProductFlow =
        Connection.offlineCoffeeMachineFlow.distinctUntilChanged().map {
            // Keeps only active, non-double products whose rondel position is zero or more, and
            // gives each one position 0.
            it?.let { (uniqueName, coffeeMachine) ->
                coffeeMachine.products.xml.values.toList()
                    .filter { it.active && !it.doubleProduct && it.uiInfo.positionRondel >= 0 }
                    .map { AppProduct(it, uniqueName, 0) }
            }
        }

    /**
     * Each emitted pair is mapped to an inner flow by cancellingMap, but the machine and frog name
     * are read from Connection's recent values, not from the emitted frog.
     */
    val productsFlow: Flow<List<IdleProduct>> =
        combine(
            Connection.connectedToFrogStateFlow, userPreferencesRepository.userFlow
        ) { frog, userPreferences -> frog to userPreferences }
            .cancellingMap { (frog, userPreferences) ->
                val coffeeMachine = Connection.recentCoffeeMachine
                // Both values must be present; otherwise the branch below emits a single empty
                // list.
                val frogName = Connection.recentNameFrog

                if (coffeeMachine != null && frogName != null) {
                    val productsFlow = productRepository.loadFromDBFlow(
                        frogName, coffeeMachine, userPreferences
                    )

                    // With no frog, one null status is emitted, so every product is treated as
                    // enabled.
                    val statusFlow = frog?.statusStateFlow ?: listOf(null).asFlow()
                    combine(productsFlow, statusFlow) { products, status ->
                        products.map {
                            // A product is disabled only if a status exists and the check against
                            // the blocked group and blocked products returns true; the list is
                            // then ordered by database position, e.g. positions 3, 1, 2 become 1,
                            // 2, 3.
                            IdleProduct(
                                status != null && it.xmlProduct.checkIfDisabledisDisabled(
                                    status.blockedGroup,
                                    status.blockedProducts.toList()
                                ), it
                            )
                        }
                            .sortedBy { it.appProduct.dbProduct.position }
                    }
                } else {
                    listOf(emptyList<IdleProduct>()).asFlow()
                }
            }
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .onEachCatchingCancellation { itList ->
                Logger.debug(
                    TAG,
                    "flow idle products: " + itList.joinToString { "${it.appProduct.dbProduct.productCode}->${it.appProduct.dbProduct.position}" })
            }
            .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * Products of the connected machine that can be programmed
     */
    val productsForProgrammingFlow: Flow<List<AppProduct>?> =
        Connection.connectedToFrogStateFlow.map { frog ->
            withContext(Dispatchers.IO) {
                // Comparing with true turns any null in the chain into false.
                val isProdProgramming =
                    frog?.coffeeMachine?.machineSettings?.isProductProgramming == true
                val isSlotProgramming =
                    frog?.coffeeMachine?.machineSettings?.isSlotProductProgramming == true

                // If both flags are set, product programming wins and slot programming is never
                // read.
                if (isProdProgramming) {
                    // Only products with product settings are kept, and their index in the
                    // filtered list becomes the third AppProduct argument.
                    frog?.coffeeMachine?.products?.xml?.values
                        ?.filter {
                            it.hasProductSettings
                        }
                        ?.mapIndexed { index, it -> AppProduct(it, frog.uniqueName, index) }

                } else if (isSlotProgramming) {
                    // Entries whose value is null or whose XML product is null are dropped by
                    // mapNotNull.
                    frog?.adapter?.readPmodeAllSlotsProductsCommand()?.mapNotNull {
                        val (values, newXmlProduct, validation) = it.value ?: return@mapNotNull null

                        // The slot key, as an Int, is used both for the constructor and as the
                        // database position.
                        val appProduct = AppProduct(newXmlProduct ?: return@mapNotNull null, frog.uniqueName, it.key.toInt())
                        appProduct.dbProduct.position = (it.key.toInt())
                        appProduct.setValues(values.filterNotNull())
                        appProduct.slotValidation = validation

                        // A preselect type matches when the values hold a pair named F plus argPos
                        // + 1 with value argValue; for argPos 2 the code looks for "F3". Types
                        // with a null argPos or argValue never match.
                        val preselect =
                            PreselectArgument.allPreselectTypes.filter { predefined ->
                                val argPos = predefined.argPos
                                val argVal = predefined.argValue
                                if (argPos == null || argVal == null) false else {
                                    val pair =
                                        values.firstOrNull { it?.first == "F${argPos.toInt() + 1}" }
                                    pair?.second == argVal
                                }
                            }.map { PreselectType.fromPreselectArgument(it) }

                        // F0 receives the hex value of all matched types; saveArguments runs only
                        // after every value is set.
                        appProduct.setValue(
                            "F0", with(PreselectType) { preselect.convertPreselectTypesToHexValue() }
                        )

                        appProduct.saveArguments()

                        appProduct
                    }
                } else {
                    // Neither programming mode is enabled, so the flow emits null.
                    null
                }
            }
        }

    /**
     * Checks if our user has already finished the tutorial
     */
    val passedTutorial: MutableState<Boolean> = mutableStateOf(true)


    /**
     * The insert and upload run on IO; the caller gets no result or error back.
     */
    fun addNewProduct(product: AppProduct) {
        viewModelScope.launch(Dispatchers.IO) {
            productRepository.insertNewProductAndUpload(product)
        }
    }

    /**
     * onSuccess is called on the main thread, and only when the DAO reports a happy moment is
     * valid to show; otherwise nothing is called.
     */
    fun checkIfHappyMoment(onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val dao: HappyMomentDao = database.happyMomentDao()
            val validToShow = dao.checkHappyMoment()
            if (validToShow) {
                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }
        }
    }

    /**
     * A null product still launches a coroutine, but it does nothing.
     */
    fun deleteProduct(product: AppProduct?) {
        viewModelScope.launch(Dispatchers.IO) {
            product?.let {
                productRepository.deleteProducts(listOf(it))
            }
        }
    }

    fun editPositionsInDb(appProducts: List<AppProduct>) {
        viewModelScope.launch(Dispatchers.IO) {
            productRepository.editPositionOfProducts(appProducts, true)
        }
    }

    /**
     * The preference is written before the state is set, so a later loadTutorialStatus reads the
     * same value.
     */
    fun finishTutorial() {
        PreferenceHelper.saveProperty(
            Context(getApplication<Application>().applicationContext),
            "PASSED_TUTORIAL", true
        )

        passedTutorial.value = true
    }

    /**
     * passedTutorial starts as true and keeps that value until this call overwrites it with the
     * stored flag.
     */
    fun loadTutorialStatus() {
        passedTutorial.value = PreferenceHelper.getBooleanProperty(
            Context(getApplication<Application>().applicationContext),
            "PASSED_TUTORIAL"
        )
    }

    /**
     * Each call inserts a new record on IO, with no check for earlier records.
     */
    fun storeHappyMomentInDatabase(isHappy: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            database.happyMomentDao().insertHappyMoment(HappyMoment(isHappy))
        }
    }

    companion object {
        const val TAG = "ProductListViewModel"

        /**
         * Kept in the companion, so every instance shares it and it outlives the view model; only
         * clear() sets it back to false.
         */
        private var shownCMSelector = false

        fun clear() {
            shownCMSelector = false
        }
    }
}
