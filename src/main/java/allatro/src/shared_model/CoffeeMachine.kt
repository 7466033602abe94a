package allatro.src.shared_model

import java.util.ArrayList
import java.util.HashMap
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.connection.common.Status
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.PreselectionProductArgument
import allatro.src.shared_model.product.Product

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Represents a coffee machine with its options like name and a list of available products
 *
 * @property articleNumber the coffee machine model code
 */
@SuppressWarnings("unused", "MemberVisibilityCanBePrivate")
class CoffeeMachine(val articleNumber: Int) {

    /** The name of the this specific machine, e.g. "Coffee Machine1" */
    var name = "Test"

    /** The custom name of the machine, aka. friendly name, set by user */
    var customName = ""

    /** The model name of the machine, e.g. "Melody 3 CUP" */
    var modelName = ""

    var wrongCMCodesWorkAround = mapOf<String, String>()

    /** CoffeeMachine version number */
    var version = ""

    val products = Products()

    /** The list of the available products */
    @Deprecated("use products instead")
    var productList: MutableList<Product> = mutableListOf()

    /** The list of alerts to be handled */
    val allAlerts: MutableMap<Int, Alert> = HashMap()

    /** The list of state arguments to be set from CM state */
    val allStateArguments: MutableMap<String, StateArgument> = HashMap()

    val maintenanceAlerts: Queue<MaintenanceAlert> = ConcurrentLinkedQueue()

    /** List of all possible processes of the machine */
    val processMap = mutableMapOf<String, Process>()

    /** List of all supported maintenance instructions */
    val maintenanceInstructionList: MutableList<MaintenanceInstruction> = arrayListOf()

    /** List of all supported predictive maintenance alerts */
    val predictiveMaintenanceAlertList: MutableList<MaintenanceAlert> = arrayListOf()

    /** List of all supported maintenance lifetime alerts */
    val maintenanceLifetimeAlertList: MutableList<MaintenanceAlert> = arrayListOf()

    /** Mutex to lock the coffee machine  */
    var mutex = Mutex.defaultMutex

    var productStatisticStateEmit: StatisticStateEmit? = null
    var dailyProductStatisticStateEmit: StatisticStateEmit? = null
    var maintenanceStatisticCounterStateEmit: StatisticStateEmit? = null
    var maintenanceStatisticStatusStateEmit: StatisticStateEmit? = null
    var wifiCMTypeInfo = WifiCMTypeInfo()

    /** The image url of the coffee machine model */
    var coffeeMachineImage: String? = null

    // TODO: Move
    var multiplePreselects: ArrayList<List<PreselectArgument>>? = null

    var supportedPreselection: List<PreselectArgument> = emptyList()

    /**
     * Returns true as soon as any preselection argument of any product supports it; returns false
     * when there are no products.
     */
    fun isSupportingPreselection(preselectArgument: PreselectArgument) : Boolean {
        products.xml.values.forEach {
            it.arguments.forEach {
                if (it is PreselectionProductArgument){
                    if (it.isPreselectionSupported(preselectArgument)){
                        return true
                    }
                }
            }
        }

        return false
    }

    /** Status of the CM, based on the last read status string
     * Default status=0x00
     */
    private var status: Status =
            Status(
                    ByteArray(1) { 0x00 },
                    allAlerts,
                    Connection.frog
            )

    /** Progress of the CM
     */
    var progress: Progress =
            Progress(
                    "",
                    allStateArguments,
                    ::getProductByCode,
                    ::getProcessByCode

            )
        /**
         * Only updateProgress replaces the progress.
         */
        private set

    var factorySettings: CoffeeMachine? = null

    var machineSettings: MachineSettings? = null

    var statistic: Statistic? = null

    /** The product to be read next */
    var productToRead: Product? = null

    var manual: Link? = null

    /**
     * reorder the list of products by the idle position
     */
    fun orderTheProductsWithIdlePos() {
        // Sorts only the deprecated productList; products.xml is left untouched.
        productList.sortWith { product1, product2 ->
            if (product1.uiInfo.positionIdle < product2.uiInfo.positionIdle)
                -1
            else if (product1.uiInfo.positionIdle > product2.uiInfo.positionIdle)
                1
            else
                0
        }
    }

    /**
     * reorder the list of products by the rotation position
     */
    fun orderTheProductsWithRondelPos() {
        productList.sortWith { product1, product2 ->
            if (product1.uiInfo.positionRondel < product2.uiInfo.positionRondel)
                -1
            else if (product1.uiInfo.positionRondel > product2.uiInfo.positionRondel)
                1
            else
                0
        }
    }

    fun addAlert(alert: Alert) {
        allAlerts[alert.bit] = alert
        // The "CM not ready" placeholder is added only once, after the first alert; an alert that
        // itself uses bit 999 is kept and not overwritten.
        if (!allAlerts.containsKey(Status.CUSTOM_BIT_FOR_CM_NOT_READY_ALERT))
            allAlerts[Status.CUSTOM_BIT_FOR_CM_NOT_READY_ALERT] = Alert(Status.CUSTOM_BIT_FOR_CM_NOT_READY_ALERT, "CM not ready", "381", "382", null, null, "vollautomat_connected.xml", null, null, Alert.AlertType.block, null, null, null, false)
    }

    /**
     * Add state argument to the list
     *
     * @param stateArgument State argument to add
     */
    fun addStateArgument(stateArgument: StateArgument) {
        // Keyed by the argument's value, so a later argument with the same value replaces the
        // earlier one.
        allStateArguments[stateArgument.value] = stateArgument
    }

    /**
     * Add product to the list
     *
     * @param product Product to add
     */
    fun addProduct(product: Product) {
        // A product with an existing code replaces the map entry but is appended to the list
        // again.
        productList.add(product)
        products.xml[product.code] = product
    }

    /**
     * Add process to the list
     *
     * @param process Process to add
     */
    fun addProcess(process: Process) {
        val cmd = process.executeCommand
        if (cmd != null && cmd.length >= 6) {
            // Only commands of at least six characters are stored, keyed by the two characters at
            // index 4 and 5 ("abcdef" is stored under "ef"); null or shorter commands are dropped,
            // and a later command with the same key replaces the earlier one.
            processMap[cmd.substring(4, 6)] = process
        }
    }

    fun addMaintenanceInstruction(maintenanceInstruction: MaintenanceInstruction) {
        maintenanceInstructionList.add(maintenanceInstruction)
    }

    fun addPredictiveMaintenanceAlert(predictiveMaintenanceAlert: MaintenanceAlert) {
        predictiveMaintenanceAlertList.add(predictiveMaintenanceAlert)
    }

    fun addMaintenanceLifetimeAlert(maintenanceLifetimeAlert: MaintenanceAlert) {
        maintenanceLifetimeAlertList.add(maintenanceLifetimeAlert)
    }

    /**
     * Get the process whose execute command has the given code after the ':', ignoring case
     */
    fun getProcessByCode(code: String): Process? {
        // Compares the segment after the first ':' ("x:y:z" compares "y"), so every stored command
        // must contain a ':' followed by a non-empty code.
        processMap.forEach {
            if (it.value.executeCommand!!
                            .split(":".toRegex())
                            .dropLastWhile { it1 -> it1.isEmpty() }
                            .toTypedArray()[1]
                            .equals(code, ignoreCase = true)
            ) {
                return it.value
            }
        }
        return null
    }

    /**
     * Get the product with the given code
     */
    fun getProductByCode(code: String): Product? {
        // Searches the values instead of looking up the key, so an entry put into products.xml
        // under a different key is still found.
        return products.xml.values.find { it.code == code }
    }

    fun getMaintenanceInstruction(type: ProcessType?): MaintenanceInstruction? {
        return maintenanceInstructionList.find { it.type == type }
    }

    val allMaintenanceAlerts: List<MaintenanceAlert>
        get() {
            val allMaintenanceAlerts: MutableList<MaintenanceAlert> = mutableListOf()
            allMaintenanceAlerts.addAll(predictiveMaintenanceAlertList)
            allMaintenanceAlerts.addAll(maintenanceLifetimeAlertList)
            // Returns a snapshot with predictive alerts first, then lifetime alerts; later
            // additions do not change it.
            return allMaintenanceAlerts.toList()
        }

    val machineName: String
        get() {
            // An empty custom name falls back to the machine name.
            return if (customName.isEmpty()) name else customName
        }

    /**
     * Replace the product list by copies of the saved products that are still in it
     */
    private fun restoreProductList(savedProductList: List<Product>) {
        val newList = mutableListOf<Product>()
        savedProductList.forEach { product ->
            productList.firstOrNull { it.code == product.code }?.also {
                newList.add(Product(product))
            }
        }
        productList = newList
    }

    @Deprecated("TODO refactor")
    private fun updateAlertsToShow() {
        // This concatenation order is lost, because the result is sorted again below, so
        // alertsToShow ends up in plain ascending numeric order.
        val alerts = status.activeBlockingAlerts +
                status.activeNonBlockingInfoAlerts.sorted() +
                status.activeNonBlockingIpAlerts.sorted()
        alertsToShow = alerts.filterNot { cancelledAlerts.contains(it) }.sorted().toList()
        // Once nothing is left to show, cancellations are forgotten, so a cancelled alert that
        // becomes active again is shown again.
        if (alertsToShow.isEmpty()) clearCancelledAlerts()
    }

    @Deprecated("TODO refactor")
    var alertsToShow: List<Int> = emptyList()
        private set

    @Deprecated("TODO refactor")
    private val cancelledAlerts = mutableSetOf<Int>()

    @Deprecated("TODO refactor")
    fun cancelAlert(alert: Int) {
        cancelledAlerts.add(alert)
        updateAlertsToShow()
    }

    @Deprecated("TODO refactor")
    fun clearCancelledAlerts() {
        cancelledAlerts.clear()
    }

    @Deprecated("use frog.updateProgress")
    fun updateProgress(progress: Progress) {
        val lastState = this.progress.state
        this.progress = progress
        // Subscribers are notified only when the state actually changes, not on every progress
        // update.
        if (lastState != this.progress.state) {
            Subjects.progressStateSubject.onNext(this.progress.state)
        }
    }

    fun updateProductStatisticStateEmit(value: StatisticStateEmit) {
        this.productStatisticStateEmit = value
        // Channel.send suspends, so it runs in its own coroutine; the field is already updated
        // when this returns, even if the send has not happened yet.
        GlobalScope.launch {
            Subjects.statisticsProductCounterChannel.send(
                    value
            )
        }
    }

    fun updateDailyProductStatisticsStateEmit(value: StatisticStateEmit) {
        this.dailyProductStatisticStateEmit = value
        // The daily counter is pushed synchronously through a subject rather than a channel.
        Subjects.statisticsDailyProductCounterSubject.onNext(value)
    }

    fun updateMaintenanceCounterStatisticsStateEmit(value: StatisticStateEmit) {
        this.maintenanceStatisticCounterStateEmit = value
        GlobalScope.launch {
            Subjects.statisticsMaintenanceCounterChannel.send(value)
        }
    }

    fun updateMaintenanceStatusStatisticsStateEmit(value: StatisticStateEmit) {
        this.maintenanceStatisticStatusStateEmit = value
        GlobalScope.launch {
            Subjects.statisticsMaintenanceStatusChannel.send(value)
        }
    }

    /** The last read status (see [setStatus]). */
    fun status(): Status = status

    /**
     * Unlike updateStatus, this does not recompute alertsToShow.
     */
    fun setStatus(status: Status) {
        this.status = status
    }

    @Deprecated("use frog.updateStatus")
    fun updateStatus(status: Status) {
        this.status = status
        updateAlertsToShow()
    }
}
