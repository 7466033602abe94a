/*
 * Loads statistics from the machine reached through Connection.frog, caches them in LiveData lists
 * and derives tips, chart groups and menu entries from them for a cockpit screen.
 * getListOfMaintenanceStatus and getAllStatistics share one loading flag and one SupervisorJob.
 * Each returns early when the same machine is still connected and its result is already cached, or
 * when any load is running. Otherwise it reads on a background coroutine and posts the results.
 * getTips reads the cached maintenance status list, so it yields nothing until that list has
 * loaded, and loadPhoneNumber keeps a phone number in sync with local preferences.
 */
package ch.zenrizo.joe.fragments.cockpit.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.cockpit.model.DetailStatics
import ch.zenrizo.joe.fragments.cockpit.model.OnStartStatistic
import ch.zenrizo.joe.fragments.cockpit.model.StatisticType
import ch.zenrizo.joe.fragments.cockpit.model.StatisticsMenu
import ch.zenrizo.joe.fragments.cockpit.model.Tip
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.service.JsonParser
import ch.zenrizo.joe.helpers.service.isOnlineAndWifiConnected
import ch.zenrizo.joe.helpers.service.model.PhoneNumberRedirectTop
import allatro.src.connection.bluetooth.model.GroupStatisticValue
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.command.WifiCommandReadMaintenanceCounter
import allatro.src.connection.common.Connection
import allatro.src.shared_model.ProcessType
import allatro.src.shared_model.Statistic
import allatro.src.shared_model.product.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Fields set on the caller's thread use value, while coroutine code uses postValue, because the
 * loads run off the main thread.
 */
class CockpitViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private val TAG = CockpitViewModel::class.java.canonicalName
    }

    private val context = application.applicationContext
    /**
     * Unique name of the machine whose data is cached. It is null until the first check, so the
     * first load always treats the machine as different.
     */
    private var cmUniqueId: String? = null
    /**
     * Parent of both statistic loads, so cancelChildren can stop them while the job stays usable
     * for later launches. As a SupervisorJob, one failing child does not cancel the other.
     */
    private val statisticsJob = SupervisorJob()
    /**
     * Product counter list in the order it was read, kept so changeOrder can restore it after a
     * sort.
     */
    var defaultOrdering: List<StatisticValue>? = null
    /**
     * Shared by both loaders: while either load runs, a call to the other returns without loading.
     * It is set with value before launching so that an immediate second call already sees true.
     */
    var isLoading = MutableLiveData(false)
    val maintenanceCounterList by lazy { MutableLiveData<List<StatisticValue>>() }
    /**
     * Total of all product counter values from the last getAllStatistics, for example 120 + 30 =
     * 150. It is 0 when the list is missing.
     */
    var sumOfProductCounter = 0
    val maintenanceStatusList by lazy { MutableLiveData<List<StatisticValue>>() }
    /**
     * True while productCounterList shows the read order. Every load resets it through
     * setProductCounter, so a user's sort is dropped on reload.
     */
    var isDefaultOrder = true
        private set
    val productCounterList by lazy { MutableLiveData<List<StatisticValue>>() }
    /**
     * Plain field, not LiveData, so nothing is notified when loadPhoneNumber replaces it.
     */
    var phoneNumber = "+41 55 555 55 55"
    val detailsList by lazy { MutableLiveData<DetailStatics?>() }

    /**
     * Returns false only when a name was remembered and equals the current machine's name.
     * Otherwise it stores the current name, cancels running loads, clears the loading flag and
     * returns true. With no machine both names are null, so every call counts as a change. For
     * example, remembered "A" and now "B" stores "B" and returns true.
     */
    private fun isCoffeeMachineDifferent(): Boolean {
        if (cmUniqueId != null && cmUniqueId == Connection.frog?.uniqueName) {
            return false
        }

        // remember the currently connected machine
        cmUniqueId = Connection.frog?.uniqueName
        // cancel current coroutines
        statisticsJob.cancelChildren()
        GlobalScope.coroutineContext.cancel()
        // Clearing the flag here lets the caller start a fresh load right after cancelling the old
        // one.
        isLoading.value = false

        return true
    }

    private fun clearData() {
        maintenanceCounterList.value = emptyList()
        maintenanceStatusList.value = emptyList()
        productCounterList.value = emptyList()
        detailsList.value = null
    }

    fun getListOfMaintenanceStatus() {
        // Loads when connected, or when any cached list is empty even without a connection.
        // Without a machine the frog calls yield null, so nothing new arrives.
        if (Connection.haveConnection() || !cockpitHasAvailableData()) {
            // isCoffeeMachineDifferent runs first, so its cancel side effects happen on every
            // call. The early return needs both the same machine and an already filled list.
            if (!isCoffeeMachineDifferent() && !maintenanceStatusList.value.isNullOrEmpty()) {
                return
            }
            if (isLoading.value == true) {
                return
            }
            isLoading.value = true
            // Runs on the IO dispatcher as a child of statisticsJob so a machine switch can cancel
            // it.
            GlobalScope.launch(Dispatchers.IO + statisticsJob) {
                val statistic = try {
                    // Copied into a mutable list because fillEnhancedMaintenanceStatusList appends
                    // to it in place.
                    Connection.frog?.adapter?.readMaintenanceStatusStatistics()?.valueList?.toMutableList()
                } catch (e : Exception){
                    e.printStackTrace()
                    isLoading.postValue(false)
                    return@launch
                }
                // A load cancelled by a machine switch posts nothing. The flag is not reset here
                // because the switch already set it to false.
                if (!isActive) return@launch
                statistic?.let { fillEnhancedMaintenanceStatusList(it) }
                // A missing read posts null, so the isNullOrEmpty check above lets the
                // next call load again.
                maintenanceStatusList.postValue(statistic)
                isLoading.postValue(false)
            }
        }
    }

    /**
     * Appends entries to the read list in place, in this order: filter placeholder, decalc entry,
     * milk clean entry, then a final "no current alerts" entry when everything is green.
     */
    private fun fillEnhancedMaintenanceStatusList(statisticValueList: MutableList<StatisticValue>) {
        if (statisticValueList.none { statistic -> statistic.key == ProcessType.FilterChange.statusKey }) {
            // Placeholder for machines that report no filter status; value 100, not clickable.
            statisticValueList.add(StatisticValue(100, "joe_statistic_no_filter", false, ProcessType.FilterChange, isClickable = false))
        }

        if (statisticValueList.none { statistic -> statistic.key == ProcessType.Decalc.statusKey }) {
            // --> checking if Decalc Alert is available (which is of id 33)
            // if not, then add statisticValueList item with value 0 otherwise value 100
            val decalcAlertItem = Connection.frog?.coffeeMachine?.alertsToShow?.firstOrNull { alertId ->
                alertId == 33
            }

            if (decalcAlertItem == null) {
                statisticValueList.add(StatisticValue(0, "joe_statistic_tipps_decalc_title", false, ProcessType.Decalc, isClickable = true))
            } else {
                statisticValueList.add(StatisticValue(100, "joe_statistic_tipps_decalc_title", false, ProcessType.Decalc, isClickable = true))
            }
        }

        // The milk clean entry is added only when the maintenance page for the maintenance counter
        // command lists a CappuClean text item and allAlerts holds an item at CappuClean's
        // counterKey. Its value is 100 when that key is among the alerts to show, otherwise 0.
        Connection.frog?.coffeeMachine?.statistic?.let { statistic ->
            statistic.maintenancePage?.firstOrNull { maintenancePage ->
                maintenancePage.command == WifiCommandReadMaintenanceCounter.COMMAND
            }?.let { page ->
                page.textItems?.let { textItems ->
                    if (textItems.any { it.type == ProcessType.CappuClean }) {
                        Connection.frog?.coffeeMachine?.allAlerts?.get(ProcessType.CappuClean.counterKey.toInt())?.let { item ->
                            val cappuCleanItem = if (Connection.frog?.coffeeMachine?.alertsToShow?.contains(ProcessType.CappuClean.counterKey.toInt()) == true) 100 else 0

                            statisticValueList.add(StatisticValue(cappuCleanItem, item.title, false, ProcessType.CappuClean))
                        }

                    }
                }
            }
        }

        // Runs after the placeholders were added, so they count in the colour test. For an empty
        // list, all() is true, so the "no current alerts" entry is added.
        if (statisticValueList.all { statisticValue ->
                OnStartStatistic.getColor(statisticValue) == R.color.statistic_green
            }) {
            statisticValueList.add(StatisticValue(0, "joe_statistic_no_current_alerts", false, isClickable = false))
        }
    }

    /**
     * Called from the background coroutine, which is why it posts rather than sets.
     */
    private fun setProductCounter(list: List<StatisticValue>?) {
        isDefaultOrder = true
        defaultOrdering = list
        productCounterList.postValue(defaultOrdering)
    }

    /**
     * Same guard pattern as getListOfMaintenanceStatus, but "already loaded" means detailsList is
     * non-null.
     */
    fun getAllStatistics() {
        if (Connection.haveConnection() || !cockpitHasAvailableData()) {
            if (!isCoffeeMachineDifferent() && detailsList.value != null) {
                // when not changed and there are data
                return
            }
            if (isLoading.value == true) {
                return
            }
            isLoading.value = true
            // No dispatcher is given, so the work runs on GlobalScope's default,
            // Dispatchers.Default.
            GlobalScope.launch(statisticsJob) {
                val statistic = try {
                    Connection.frog?.adapter?.readStatistics()
                } catch (e : Exception){
                    e.printStackTrace()
                    isLoading.postValue(false)
                    return@launch
                }
                if (!isActive) return@launch
                // When the read returns null, nothing is posted and only the flag is cleared.
                // detailsList stays null, so the next call loads again.
                statistic?.let {
                    val details = DetailStatics()
                    setProductCounter(statistic.productCounter?.valueList)
                    maintenanceCounterList.postValue(statistic.maintenanceCounter?.valueList)
                    sumOfProductCounter = statistic.productCounter?.valueList?.sumOf { it.value } ?: 0
                    details.groupProducts = groupProductByType(statistic.productCounter?.valueList)
                    // Menu entries come from the machine's statistic description, not from the
                    // values just read.
                    details.menuDetails = createMenuDetails(Connection.frog?.coffeeMachine?.statistic)

                    detailsList.postValue(details)
                }
                isLoading.postValue(false)
            }
        }
    }
    
    /**
     * Reads maintenanceStatusList.value synchronously and returns an empty list until it holds
     * data. Tips come in this order: filter, decalc, cleaning, milk, and finally one tip that is
     * always added.
     */
    fun getTips(): List<Tip> {
        val tips = ArrayList<Tip>()

        maintenanceStatusList.value?.takeIf { statisticValueList ->
            statisticValueList.isNotEmpty()
        }?.let { statisticsList ->

            // --> filter Tip part
            statisticsList.firstOrNull { statistic -> statistic.type == ProcessType.FilterChange }?.let { statistic ->
                val filterTipAdded = if (!statistic.isPercent) {
                    // tips.add returns a Boolean, so filterTipAdded is null only when the percent
                    // is below 100 and no filter lifetime alert exists.
                    tips.add(Tip(
                            context.resources.getString(R.string.joe_statistic_tipps_filter_title),
                            context.resources.getString(R.string.joe_statistic_tipps_filter_description)))
                } else if (statistic.value < 100) {
                    // --> bar percent < 100%
                    Connection.frog?.coffeeMachine?.maintenanceLifetimeAlertList?.firstOrNull { alert ->
                        alert.processType == ProcessType.FilterChange
                    }?.let {
                        tips.add(
                                Tip(
                                        context.getString(
                                                context.resources.getStringByKey(it.title)),
                                        context.getString(
                                                context.resources.getStringByKey(it.messageText)
                                        )))
                    }
                } else {
                    // --> bar percent >= 100%
                    tips.add(
                            Tip(
                                    context.getString(context.resources.getStringByKey(statistic.key)),
                                    context.getString(R.string.joe_210)))
                }

                // no lifetime alert found: use the predictive alert once its threshold is reached
                if (filterTipAdded == null) {
                    // Fallback to the predictive alert when no lifetime alert produced a filter
                    // tip.
                    val alert = Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.firstOrNull { alert ->
                        alert.processType == ProcessType.FilterChange
                    }

                    // For example, progress 80 with a threshold of 75 adds the alert's own title
                    // and text.
                    if (alert != null && alert.currentProgress >= alert.lifetimeThreshold) {
                        tips.add(Tip(alert.title, alert.messageText))
                    }
                }
            }

            // --> decalc part
            statisticsList.firstOrNull { statistic -> statistic.type == ProcessType.Decalc }?.let { statistic ->
                if (statistic.isPercent) {
                    val alert = Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.firstOrNull { alert -> alert.processType == ProcessType.Decalc }
                    alert?.let {
                        // The bar's percent value is compared directly with the alert's lifetime
                        // threshold. A value equal to the threshold already adds the tip.
                        if (statistic.value >= it.lifetimeThreshold) {
                            tips.add(
                                    Tip(
                                            context.resources.getString(R.string.joe_statistic_tipps_decalc_title),
                                            context.resources.getString(R.string.joe_statistic_tipps_decalc_description)))
                        }
                    }
                }
            }

            // --> cleaning part
            statisticsList.firstOrNull { statistic -> statistic.type == ProcessType.Cleaning }?.let { statistic ->
                if (statistic.isPercent) {
                    // Same rule as the decalc part, applied to the Cleaning entry and its
                    // predictive alert.
                    val alert = Connection.frog?.coffeeMachine?.predictiveMaintenanceAlertList?.firstOrNull { alert -> alert.processType == ProcessType.Cleaning }
                    alert?.let {
                        if (statistic.value >= it.lifetimeThreshold) {
                            tips.add(
                                    Tip(
                                            context.resources.getString(R.string.joe_statistic_tipps_decalc_title),
                                            context.resources.getString(R.string.joe_statistic_tipps_decalc_description)))
                        }
                    }
                }
            }

            // add milk tips if any milk system available
            if (Connection.frog?.coffeeMachine?.maintenanceInstructionList?.firstOrNull { instruction -> instruction.type == ProcessType.CappuClean || instruction.type == ProcessType.CappuRinse } != null) {
                // Reached when any maintenance instruction is CappuClean or CappuRinse, and adds
                // three milk tips. Otherwise the single frother tip below is added.
                tips.add(Tip(
                        context.resources.getString(R.string.joe_statistic_tipps_milksystemcelaning_title),
                        context.resources.getString(R.string.joe_statistic_tipps_milksystemcleaning_description)))
                tips.add(Tip(
                        context.resources.getString(R.string.joe_statistic_tipps_changemilkspout_title),
                        context.resources.getString(R.string.joe_statistic_tipps_changemilkspout_description)))
                tips.add(Tip(
                        context.resources.getString(R.string.joe_statistic_tipps_milkhygiene_title),
                        context.resources.getString(R.string.joe_statistic_tipps_milkhygiene_description)))
            } else {
                tips.add(Tip(
                        context.resources.getString(R.string.joe_statistic_tipps_automilkfrother_title),
                        context.resources.getString(R.string.joe_statistic_tipps_automilkfrother_description)))
            }

            // --> always add cb tip
            tips.add(Tip(
                    context.resources.getString(R.string.joe_statistic_tipps_qualitycb_title),
                    context.resources.getString(R.string.joe_statistic_tipps_qualitycb_description)))
        }

        return tips.toList()
    }
    
    /**
     * Adds one entry for each section the machine describes, so the result has zero to two
     * entries, with product counter first.
     */
    private fun createMenuDetails(availableStatistics: Statistic?): List<StatisticsMenu> {
        val list = ArrayList<StatisticsMenu>()
        
        availableStatistics?.productCounter?.let {
            list.add(
                    StatisticsMenu(
                            context.getString(R.string.joe_statistic_productCounter_title),
                            StatisticType.PRODUCT_COUNTER
                    )
            )
        }

        availableStatistics?.maintenancePage?.let {
            list.add(
                    StatisticsMenu(
                            context.getString(R.string.joe_statistic_maintanceCounters_title),
                            StatisticType.MAINTENANCE_COUNTER
                    )
            )
        }

        return list
    }

    /**
     * Sums values per pieGroup, for example M 4 and M 6 with C 10 gives M 10 and C 10. Groups M, C
     * and T are listed only when the machine's product xml has a product of that kind, even if
     * their sum is 0. P is listed whenever its sum is above 0. A null list yields an empty result.
     */
    private fun groupProductByType(valueList: List<StatisticValue>?): List<GroupStatisticValue> {
        val list = ArrayList<GroupStatisticValue>()
        val m = valueList?.filter { statisticValue -> statisticValue.pieGroup == Product.ProductGroup.M }?.sumOf { it.value }
        val c = valueList?.filter { statisticValue -> statisticValue.pieGroup == Product.ProductGroup.C }?.sumOf { it.value }
        val p = valueList?.filter { statisticValue -> statisticValue.pieGroup == Product.ProductGroup.P }?.sumOf { it.value }
        val t = valueList?.filter { statisticValue -> statisticValue.pieGroup == Product.ProductGroup.T }?.sumOf { it.value }

        m?.let { value ->
            Connection.frog?.coffeeMachine?.products?.xml?.values?.firstOrNull { it.productKind == Product.ProductGroup.M }?.let {
                val name = context.resources.getString(context.resources.getStringByKey("joe_cockpit_coffeeWithMilk"))
                list.add(GroupStatisticValue(name, value, Product.ProductGroup.M))
            }
        }
        c?.let { value ->
            Connection.frog?.coffeeMachine?.products?.xml?.values?.firstOrNull { it.productKind == Product.ProductGroup.C }?.let {
                val name = context.resources.getString(context.resources.getStringByKey("joe_cockpit_coffee"))
                list.add(GroupStatisticValue(name, value, Product.ProductGroup.C))
            }
        }
        p?.takeIf { powder -> powder > 0 }?.let { value ->
            val name = context.resources.getString(context.resources.getStringByKey("joe_cockpit_powderCoffee"))
            list.add(GroupStatisticValue(name, value, Product.ProductGroup.P))
        }
        t?.let { value ->
            Connection.frog?.coffeeMachine?.products?.xml?.values?.firstOrNull { it.productKind == Product.ProductGroup.T }?.let {
                val name = context.resources.getString(context.resources.getStringByKey("joe_cockpit_hotWater"))
                list.add(GroupStatisticValue(name, value, Product.ProductGroup.T))
            }
        }

        return list
    }

    /**
     * Stable sort, so equal counts keep their read order. A null or empty input gives an empty
     * list.
     */
    fun sortListByValueCounter(valueList: List<StatisticValue>?): List<StatisticValue> {
        if (valueList.isNullOrEmpty()) {
            return emptyList()
        }

        return valueList.sortedByDescending { it.value }
    }

    /**
     * Always sorts from defaultOrdering, so toggling back restores the read order exactly. With no
     * ordering loaded, the default branch posts null and the sorted branch posts an empty list.
     */
    fun changeOrder() {
        isDefaultOrder = !isDefaultOrder
        if (isDefaultOrder) {
            productCounterList.postValue(defaultOrdering)
        } else {
            productCounterList.postValue(sortListByValueCounter(defaultOrdering))
        }
    }

    /**
     * Returns the stored number, or the default when nothing or an empty value is stored.
     */
    private fun getPhoneNumberOffline(): String {
        val number = PreferenceHelper.getStringProperty(allatro.src.bluetooth.Context(context), "PHONE_NUMBER_SHARE_PREFERENCES")

        return if (number.isNullOrEmpty()) ("+41 55 555 55 55") else number
    }
    /**
     * When offline, the stored number is applied at once. When online, the request runs in
     * viewModelScope on IO, so it stops when the ViewModel is cleared and phoneNumber changes
     * later from that thread.
     */
    fun loadPhoneNumber() {
        if (!context.isOnlineAndWifiConnected(true)) {
            phoneNumber = getPhoneNumberOffline()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val getResponse = JsonParser.requestGetJson("https://phone-redirect.example/redirects/phonenumber.php", PhoneNumberRedirectTop::class.java)

            // A failed request or a missing field gives null here, which falls back to the stored
            // number.
            val numberReceived = getResponse?.redirect?.phoneResponse?.phoneNumber
            val numberStored = PreferenceHelper.getStringProperty(allatro.src.bluetooth.Context(context), "PHONE_NUMBER_SHARE_PREFERENCES")
            if (numberReceived.isNullOrEmpty()) {
                // take number that is saved locally
                phoneNumber = getPhoneNumberOffline()
            } else {
                // Writes to preferences only when the received number differs from the stored one.
                if (numberStored != numberReceived) {
                    // save to storage
                    PreferenceHelper.saveProperty(allatro.src.bluetooth.Context(context), "PHONE_NUMBER_SHARE_PREFERENCES", numberReceived)
                }
                phoneNumber = numberReceived
            }
        }
    }

    /**
     * Checks if maintenance status, maintenance counter and product counter lists all hold data
     */
    fun cockpitHasAvailableData(): Boolean {
        // Used by both loaders: when any list is null or empty, they load even without a
        // connection.
        return !maintenanceStatusList.value.isNullOrEmpty() && !maintenanceCounterList.value.isNullOrEmpty() && !productCounterList.value.isNullOrEmpty()
    }
}
