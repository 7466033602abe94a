/*
 * Loads maintenance status and usage statistics from the currently selected Frog and publishes
 * each load through its own state flow. A caller picks the device with
 * setSelectedFrogAndClearDataIfChanged, sets a flow to LoadingStarted, then calls the matching
 * loader. Each loader checks the connection, cancels any running load, reads on the IO dispatcher
 * and builds its result on Main. Both loaders share one job slot, so starting either one cancels
 * the other. Flows change only through compareAndSet from LoadingStarted, so a result or error is
 * dropped unless the caller put the flow into LoadingStarted first.
 */
package ch.zenrizo.joe.fragments.machine_cockpit.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.connection.LoadingError
import ch.zenrizo.joe.fragments.connection.LoadingInitial
import ch.zenrizo.joe.fragments.connection.LoadingStarted
import ch.zenrizo.joe.fragments.connection.LoadingSuccess
import ch.zenrizo.joe.fragments.machine_cockpit.helper.DetailStatics
import ch.zenrizo.joe.fragments.machine_cockpit.helper.StatisticType
import ch.zenrizo.joe.fragments.machine_cockpit.helper.StatisticsMenu
import ch.zenrizo.joe.utils.GenericUtils
import allatro.src.connection.bluetooth.model.GroupStatisticValue
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.command.WifiCommandReadMaintenanceCounter
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Status
import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.Statistic
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class CockpitViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Reset to null by clearData; the loaders publish through isLoadingStatus instead of writing
     * here.
     */
    var maintenanceStatusList: List<StatisticValue>? = null
    var statisticsData: LoadingCountersResult? = null
    var selectedFrog: Frog? = null
    /**
     * Shared by both loaders, so only one read from the device runs at a time.
     */
    private var dataLoadingJob: Job? = null
    /**
     * Application context, used for resources so no Activity is held by the ViewModel.
     */
    private val context get() = getApplication<Application>()

    /**
     * Reset to LoadingInitial by clearData; the loader moves it from LoadingStarted to either
     * LoadingSuccess or LoadingError.
     */
    val isLoadingStatus: MutableStateFlow<Loading<List<StatisticValue>>> =
        MutableStateFlow(LoadingInitial())

    val isLoadingStatistics: MutableStateFlow<Loading<LoadingCountersResult>> =
        MutableStateFlow(LoadingInitial())

    /**
     * Resets maintenance and statistics state together, which is what a device change needs.
     */
    fun clearData() {
        maintenanceStatusList = null
        isLoadingStatus.value = LoadingInitial()
        clearStatisticsData()
    }

    fun clearStatisticsData() {
        statisticsData = null
        isLoadingStatistics.value = LoadingInitial()
    }

    /**
     * Devices are compared by uniqueName, so reselecting "A" keeps the loaded data while switching
     * from "A" to "B" clears it. The first call always clears, because the previous name is null.
     * The stored reference is replaced even when the names match.
     */
    fun setSelectedFrogAndClearDataIfChanged(newFrog: Frog) {
        val lastSelectedFrog = selectedFrog
        this.selectedFrog = newFrog

        if (lastSelectedFrog?.uniqueName != newFrog.uniqueName)
            clearData()
    }

    fun getListOfMaintenanceStatus() {
        // If connected itself is null, the comparison with false fails and loading goes ahead. The
        // error is recorded only when the flow is currently LoadingStarted.
        if (selectedFrog == null || selectedFrog?.connected?.get() == false) {
            isLoadingStatus.compareAndSet(
                LoadingStarted(),
                LoadingError(Exception("selectedFrog must not be null and connection has to be established"))
            )
            return
        }
        // Cancelling first stops an older load from publishing over this one.
        cancelDataLoading()
        dataLoadingJob = viewModelScope.launch(Dispatchers.IO) {
            // The result is null when the frog, adapter or value list is null. It is copied to a
            // mutable list so extra entries can be appended.
            val result = selectedFrog?.adapter?.readMaintenanceStatusStatistics()?.valueList?.toMutableList()
            // Flow updates and resource lookups run on Main.
            withContext(Dispatchers.Main) {
                if (result == null) {
                    isLoadingStatus.compareAndSet(
                        LoadingStarted(),
                        LoadingError(Exception("result was null"))
                    )
                    return@withContext
                }
                // Entries appended here become part of the LoadingSuccess payload.
                fillEnhancedMaintenanceStatusList(result)
                isLoadingStatus.compareAndSet(LoadingStarted(), LoadingSuccess(result.toList()))
            }
        }
    }

    /**
     * Appends extra status entries that the device read may lack. A filter entry is added when a
     * filter instruction exists and no entry has the filter status key; it is fixed at 100 and not
     * clickable. getResourceEntryName stores the resource's name, not its translated text.
     */
    internal fun fillEnhancedMaintenanceStatusList(maintenanceStatusList: MutableList<StatisticValue>) {
        if (selectedFrog?.coffeeMachine?.getMaintenanceInstruction(ProcessType.FilterChange) != null && maintenanceStatusList.none { it.key == ProcessType.FilterChange.statusKey }) {
            maintenanceStatusList.add(
                StatisticValue(
                    100,
                    context.resources.getResourceEntryName(R.string.joe_statistic_no_filter),
                    false,
                    ProcessType.FilterChange,
                    isClickable = false
                )
            )
        }
        if (selectedFrog?.coffeeMachine?.getMaintenanceInstruction(ProcessType.Decalc) != null && maintenanceStatusList.none { it.key == ProcessType.Decalc.statusKey }) {
            // Decalc reads 100 when the decalc alert bit is among the active alerts, otherwise 0.
            val alert = selectedFrog?.statusStateFlow?.value?.allActiveAlerts?.find { it == Status.BIT_INDEX_DECALC_ALERT }
            maintenanceStatusList.add(
                StatisticValue(
                    if (alert != null) 100 else 0,
                    ProcessType.Decalc.statusKey ?: context.resources.getResourceEntryName(R.string.joe_statistic_tipps_decalc_title),
                    false,
                    ProcessType.Decalc,
                    isClickable = true
                )
            )
        }
        // CappuClean is added only when the maintenance-counter page lists a CappuClean text item
        // and allAlerts has an alert at its counter key. Unlike the two cases above, there is no
        // check for an existing entry with that key.
        if (selectedFrog?.coffeeMachine?.statistic?.maintenancePage?.firstOrNull { it.command == WifiCommandReadMaintenanceCounter.COMMAND }?.textItems?.any { it.type == ProcessType.CappuClean } == true) {
            val cappuclean = selectedFrog?.coffeeMachine?.allAlerts?.get(ProcessType.CappuClean.counterKey.toInt())
            if (cappuclean != null) {
                val alert = selectedFrog?.statusStateFlow?.value?.allActiveAlerts?.find { it == ProcessType.CappuClean.counterKey.toInt() }
                val maintenanceInstruction = selectedFrog?.coffeeMachine?.getMaintenanceInstruction(ProcessType.CappuClean)
                maintenanceStatusList.add(
                    StatisticValue(
                        if (alert != null) 100 else 0,
                        maintenanceInstruction?.title ?: cappuclean.title,
                        false,
                        ProcessType.CappuClean,
                    )
                )
            }
        }
    }

    /**
     * The frog is captured once, so the read uses the device that was checked for a connection.
     */
    fun getAllStatistics() {
        val frog = selectedFrog
        if (frog == null || !frog.connected.get()) {
            isLoadingStatistics.compareAndSet(
                LoadingStarted(),
                LoadingError(Exception("selectedFrog must not be null and connection has to be established"))
            )
            return
        }
        cancelDataLoading()
        dataLoadingJob = viewModelScope.launch(Dispatchers.IO) {
            // Any exception from the read becomes null and ends up as LoadingError.
            val result = try {
                frog.adapter.readStatistics()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // This error is published from the IO dispatcher, not from Main.
            if (result == null) {
                isLoadingStatistics.compareAndSet(
                    LoadingStarted(),
                    LoadingError(Exception("result was null"))
                )
                return@launch
            }
            withContext(Dispatchers.Main) {
                // Counters are ordered by their key as converted by convertToInt with 16, not by
                // the raw key string.
                val counters = result.maintenanceCounter?.valueList?.sortedBy { with(GenericUtils) { it.key.convertToInt(16) } }

                // sortedBy is stable, so the final order is by posCsv, and entries with the same
                // posCsv stay in productCode order.
                val productNames = result.productCounter?.valueList?.sortedBy { it.productCode }?.sortedBy { it.posCsv }
                val statistic = selectedFrog?.coffeeMachine?.statistic
                val groupedData = groupProductByType(productNames)
                val menu = createMenuDetails(statistic)
                val statisticResult = LoadingCountersResult(counters, productNames, DetailStatics(menu, groupedData))
                isLoadingStatistics.compareAndSet(LoadingStarted(), LoadingSuccess(statisticResult))
            }
        }
    }

    /**
     * Sums value per pie group. For example, milk entries of 3 and 5 give 8. A group is shown only
     * if the machine's product xml has that kind; powder is also shown when POWDER_ITEM
     * preselection is supported. When valueList is null, the list is empty. When a shown group has
     * no entries, its sum is 0.
     */
    internal fun groupProductByType(valueList: List<StatisticValue>?): List<GroupStatisticValue> {
        val productTypeCount = mutableListOf<GroupStatisticValue>()
        val countMilk = valueList?.filter { it.pieGroup == Product.ProductGroup.M }?.sumOf { it.value }
        val countCoffee = valueList?.filter { it.pieGroup == Product.ProductGroup.C }?.sumOf { it.value }
        val countPowder = valueList?.filter { it.pieGroup == Product.ProductGroup.P }?.sumOf { it.value }
        val countWater = valueList?.filter { it.pieGroup == Product.ProductGroup.T }?.sumOf { it.value }

        if (countMilk != null && selectedFrog?.coffeeMachine?.products?.xml?.values?.any { it.productKind == Product.ProductGroup.M } == true) {
            val milkTitle = context.resources.getString(R.string.joe_cockpit_coffeeWithMilk)
            productTypeCount.add(GroupStatisticValue(milkTitle, countMilk, Product.ProductGroup.M))
        }

        if (countCoffee != null && selectedFrog?.coffeeMachine?.products?.xml?.values?.any { it.productKind == Product.ProductGroup.C } == true) {
            val coffeeTitle = context.resources.getString(R.string.joe_cockpit_coffee)
            productTypeCount.add(GroupStatisticValue(coffeeTitle, countCoffee, Product.ProductGroup.C))
        }
        if (countPowder != null && (selectedFrog?.coffeeMachine?.supportedPreselection?.any { it == PreselectArgument.POWDER_ITEM } == true || selectedFrog?.coffeeMachine?.products?.xml?.values?.any { it.productKind == Product.ProductGroup.P } == true)) {
            val coffeePowderTitle = context.resources.getString(R.string.joe_cockpit_powderCoffee)
            productTypeCount.add(GroupStatisticValue(coffeePowderTitle, countPowder, Product.ProductGroup.P))
        }
        if (countWater != null && selectedFrog?.coffeeMachine?.products?.xml?.values?.any { it.productKind == Product.ProductGroup.T } == true) {
            val waterTitle = context.resources.getString(R.string.joe_cockpit_hotWater)
            productTypeCount.add(GroupStatisticValue(waterTitle, countWater, Product.ProductGroup.T))
        }

        return productTypeCount
    }

    /**
     * Returns up to two menu entries, product counter first and then maintenance. A null statistic
     * gives an empty list.
     */
    internal fun createMenuDetails(productCounter: Statistic?): List<StatisticsMenu> {
        return listOf<StatisticsMenu?>(
            if (productCounter?.productCounter != null) StatisticsMenu(
                context.getString(R.string.joe_statistic_productCounter_title), StatisticType.PRODUCT_COUNTER
            ) else null,
            if (productCounter?.maintenancePage != null) StatisticsMenu(
                context.getString(R.string.joe_statistic_maintanceCounters_title), StatisticType.MAINTENANCE_COUNTER
            ) else null
        ).filterNotNull()
    }

    /**
     * Nulling the field after cancel marks that no load is running.
     */
    fun cancelDataLoading() {
        dataLoadingJob?.cancel()
        dataLoadingJob = null
    }

    /**
     * Sorts highest count first; a null list gives an empty list, and equal values keep their
     * input order.
     */
    fun sortListByValueCounter(valueList: List<StatisticValue>?): List<StatisticValue> =
        valueList?.sortedByDescending { it.value } ?: emptyList()
}
