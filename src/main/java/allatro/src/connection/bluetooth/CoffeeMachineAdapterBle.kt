/*
 * Adapts a coffee machine to the shared CoffeeMachineAdapter interface over Bluetooth LE. Each
 * operation builds a BleCommand through CoffeeMachineBleCommandParser and runs it on the GATT
 * callback held in gattCallback, which must be set before any command can reach the machine.
 * Statistic reads first check that the machine's statistic pages list the matching command string,
 * and yield null when it is absent. Some reads are guarded by the machine mutex, either wrapped
 * singly through getLockedCommand or bracketed as a batch by lockCommand before and unlockCommand
 * after. Several interface members return null or do nothing for this transport.
 */
package allatro.src.connection.bluetooth

import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.StatisticsCollection
import allatro.src.connection.bluetooth.own.BasicBluetoothGattCallbackImpl
import allatro.src.connection.bluetooth.parser.CoffeeMachineBleCommandParser
import allatro.src.connection.common.CoffeeMachineAdapter
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.common.Status
import allatro.src.connection.errors.CommandGenerationException
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_helpers.toSuspendOnErrorNull
import allatro.src.shared_model.AutomaticReadoutResult
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Mutex
import allatro.src.shared_model.Process
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.product.Value

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Wraps one machine model, whose mutex, statistic pages and settings drive command building;
 * uniqueName is the key under which a stored PIN is blanked after a rejected authorization.
 */
class CoffeeMachineAdapterBle(
    private val coffeeMachine: CoffeeMachine,
    private val uniqueName: String,
) : CoffeeMachineAdapter {
    /**
     * Shared with the machine model; lockCommand and unlockCommand are nullable, and when they are
     * null the batches below run without bracketing.
     */
    private val mutex: Mutex = coffeeMachine.mutex
    /**
     * These four strings are only compared with the command fields of the statistic pages to
     * decide whether a read is supported; they are not sent from this class.
     */
    private val productCounterCommand = "@TR:32"
    private val maintenanceCounterCommand = "@TG:43"
    private val maintenanceStatusCommand = "@TG:C0"
    private val dailyProductCounterCommand = "@TF:05"


    /**
     * Null until the connection code assigns it; methods that capture it with "?: return null"
     * then yield null, while the rest pass the null value straight to the command.
     */
    var gattCallback: BasicBluetoothGattCallbackImpl? = null

    /**
     * Sends the lock once, runs both maintenance reads inside it and then unlocks, so the two
     * reads are not interleaved with other traffic; a read whose command is missing from the
     * maintenance page stays null, so the result can hold either, both or neither value.
     */
    override suspend fun readAutomatically(): AutomaticReadoutResult {
        mutex.lockCommand?.executeSuspendingOnErrorNull(gattCallback)
        var maintenanceState: StatisticStateEmit? = null
        var maintenanceValue: StatisticStateEmit? = null

        if (coffeeMachine.statistic?.maintenancePage?.any { it.command == maintenanceStatusCommand } == true) {
            maintenanceState =
                CoffeeMachineBleCommandParser.readMaintenanceStatusStatisticsData(coffeeMachine).executeSuspendingOnErrorNull(gattCallback)
        }
        if (coffeeMachine.statistic?.maintenancePage?.any { it.command == maintenanceCounterCommand } == true) {
            maintenanceValue =
                CoffeeMachineBleCommandParser.readMaintenanceCounterStatisticsData(coffeeMachine).executeSuspendingOnErrorNull(gattCallback)
        }
        mutex.unlockCommand?.executeSuspendingOnErrorNull(gattCallback)

        return AutomaticReadoutResult(maintenanceState, maintenanceValue)
    }

    /**
     * Index and data are joined with no separator into one command string, and nothing is sent
     * while gattCallback is null.
     */
    override suspend fun writePModeCommand(index:String,data: String) {
        gattCallback?.let {
            mutex.getLockedCommand(
                CoffeeMachineBleCommandParser.stringCommandToBleCommand(index + data)
            )?.executeSuspendingOnErrorNull(it)
        }
    }

    /**
     * The three readers run in sequence and each takes the lock separately; the fourth slot is
     * always null because daily counters are read only by readDailyProductStatistics.
     */
    override suspend fun readStatistics(): StatisticsCollection {
        return StatisticsCollection(
            readProductStatistics(),
            readMaintenanceCounterStatistics(),
            readMaintenanceStatusStatistics(),
            null
        )
    }

    /**
     * Support is checked before the callback, so a missing callback yields null even on a
     * supported machine.
     */
    override suspend fun readMaintenanceCounterStatistics(): StatisticStateEmit? {
        val pageCommand =
            coffeeMachine.statistic?.maintenancePage?.any { it.command == maintenanceCounterCommand } == true
        val gattCallback = gattCallback ?: return null
        return if (pageCommand) {
            // The !! makes a null from getLockedCommand throw here, whereas the product reads
            // return null in the same case.
            mutex.getLockedCommand(CoffeeMachineBleCommandParser.readMaintenanceCounterStatisticsData(coffeeMachine))!!
                .executeWith(gattCallback)
                ?.toSuspendOnErrorNull()
        } else null
    }

    override suspend fun readProductStatistics(): StatisticStateEmit? {
        val pageCommand: Boolean =
            coffeeMachine.statistic?.productCounter?.any { it.command == productCounterCommand } == true
        val gattCallback = gattCallback ?: return null
        return if (pageCommand) {
            // The false flag selects the overall product counters; readDailyProductStatistics
            // passes true and checks the dailyCounter page instead.
            mutex.getLockedCommand(CoffeeMachineBleCommandParser.readProductStatisticsData(coffeeMachine,false))
                ?.executeWith(gattCallback)
                ?.toSuspendOnErrorNull()

        } else {
            null
        }
    }

    override suspend fun readDailyProductStatistics(): StatisticStateEmit? {
        val pageCommand: Boolean =
            coffeeMachine.statistic?.dailyCounter?.any { it.command == dailyProductCounterCommand } == true
        val gattCallback = gattCallback ?: return null
        return if (pageCommand) {
            mutex.getLockedCommand(CoffeeMachineBleCommandParser.readProductStatisticsData(coffeeMachine,true))
                ?.executeWith(gattCallback)
                ?.toSuspendOnErrorNull()

        } else {
            null
        }
    }


    override suspend fun readMaintenanceStatusStatistics(): StatisticStateEmit? {
        val pageCommand =
            coffeeMachine.statistic?.maintenancePage?.any { it.command == maintenanceStatusCommand } == true
        val gattCallback = gattCallback ?: return null
        return if (pageCommand) {
            mutex.getLockedCommand(CoffeeMachineBleCommandParser.readMaintenanceStatusStatisticsData(coffeeMachine))!!
                .executeWith(gattCallback)
                ?.toSuspendOnErrorNull()

        } else {
            null
        }
    }


    override suspend fun authorizePin(code: String): Boolean {
        // code.toInt() throws NumberFormatException for non-numeric input before anything is sent.
        val command: BleCommand<Boolean, Boolean> = CoffeeMachineBleCommandParser.authorizePin(code.toInt())
        val executeOrNull: Boolean? = command.executeSuspendingOnErrorNull(gattCallback)
        // Any result other than true, including null from a failed exchange, blanks the PIN stored
        // for uniqueName so it is not reused.
        return if (executeOrNull != true) {
            SecurityManager.store(uniqueName, "")
            return false
        } else
            return true
    }

    override suspend fun setPin(oldPin: String, newPin: String): Boolean {
        // an empty PIN is sent as 65535
        val setPin = CoffeeMachineBleCommandParser.setPin(
            if (oldPin.isEmpty()) 65535
            else oldPin.toInt(), if (newPin.isEmpty()) 65535
            else newPin.toInt()
        )
        // Success means only that a non-null result came back; for example setPin("", "1234")
        // sends 65535 as the old PIN and 1234 as the new one.
        return setPin.executeSuspendingOnErrorNull(gattCallback) != null
    }

    override suspend fun readLimitLoad(product: Product): List<Pair<String, Value>>? {
        // Runs under the mutex lock; a null from getLockedCommand skips the send and returns null.
        return mutex.getLockedCommand(CoffeeMachineBleCommandParser.readLimitLoadCommand(product))
            ?.executeSuspendingOnErrorNull(gattCallback)
    }


    override suspend fun startProcess(process: Process) {
        // Sent directly, without the mutex.
        CoffeeMachineBleCommandParser.processCommand(process).executeSuspendingOnErrorNull(gattCallback)
    }


    override suspend fun stayInBle() {
        CoffeeMachineBleCommandParser.stayInBle<Unit, Unit>().executeSuspendingOnErrorNull(gattCallback)
    }

    /**
     * Sends the same command as stayInBle but reports whether a non-null result came back.
     */
    suspend fun stayInBLE(): Boolean {
        return CoffeeMachineBleCommandParser.stayInBle<Unit, Unit>().executeSuspendingOnErrorNull(gattCallback) != null
    }

    override suspend fun sendFrogToBootloader(): Int? {
        val sendFrogToBootloader: BleCommand<Unit, Unit> =
            CoffeeMachineBleCommandParser.sendFrogToBootloader()
        val result = sendFrogToBootloader.executeSuspendingOnErrorNull(gattCallback)
        // Maps any non-null result to 0 and a failed exchange to null.
        return if (result != null) {
            0
        } else null
    }

    override suspend fun restartCoffeeMachine() {
        CoffeeMachineBleCommandParser.buildRestartCoffeeMachineCommand()
            .executeSuspendingOnErrorNull(gattCallback)
    }

    override suspend fun forceDisconnect() {
        CoffeeMachineBleCommandParser.forceDisconnect().executeSuspendingOnErrorNull(gattCallback)
    }


    override suspend fun nextProductStep() {
        CoffeeMachineBleCommandParser.nextProductStep().executeSuspendingOnErrorNull(gattCallback)
    }

    override suspend fun cancelProductStep() {
        CoffeeMachineBleCommandParser.stopProductStep().executeSuspendingOnErrorNull(gattCallback)
    }


    /**
     * A missing settings list throws CommandGenerationException, but only after the callback
     * check, so an unset callback returns null instead of throwing.
     */
    @Throws(CommandGenerationException::class)
    override suspend fun readAllPModeSettings(): Map<String, String>? {
        val gattCallback = gattCallback ?: return null
        val list = CoffeeMachineBleCommandParser.readAllPModeItemArgumentsCommand(
            coffeeMachine.machineSettings?.settingsList ?: throw CommandGenerationException()
        )
        // The lock result is discarded by let; setting reads that yield null are dropped, and the
        // remaining pairs become the map, where a repeated key keeps its last value.
        val commands: MutableMap<String, String> =
            mutex.lockCommand?.executeSuspendingOnErrorNull(gattCallback)
                .let {
                    list.mapNotNull { command ->
                        command.executeSuspendingOnErrorNull(gattCallback)
                    }
                }.toMap().toMutableMap()
        // The unlock is only enqueued, not awaited, so the method can return before the machine
        // receives it.
        mutex.unlockCommand?.let { gattCallback.enqueueCommand(it) }
        return commands
    }

    override suspend fun readPmodeNumSlotsCommand(): Int? {
        return null
    }

    override suspend fun readPmodeProductCommand(product: Product): List<Pair<String, String>>? {
        return mutex.getLockedCommand(CoffeeMachineBleCommandParser.readPModeProductToBleCommand(product))
            ?.executeSuspendingOnErrorNull(gattCallback)
    }

    override suspend fun readPmodeAllSlotsProductsCommand(): Map<Int, Triple<List<Pair<String, String>>, Product, String>>? {
        return null
    }

    /**
     * statusFlow is not written here; the parsed status is only returned.
     */
    override suspend fun readStatus(statusFlow: MutableStateFlow<Status?>): Status? {
        return CoffeeMachineBleCommandParser.readStatusCommand(coffeeMachine)
            .executeSuspendingOnErrorNull(gattCallback)
    }

    override suspend fun orderProduct(product: AppProduct, data: ProductStartData) {
        CoffeeMachineBleCommandParser.productToBleCommand(product, data)
            .executeSuspendingOnErrorNull(gattCallback)
    }

    override suspend fun resetDailyStatisticsCounter() {
        // Resets the daily counters under the mutex lock.
        mutex.getLockedCommand(CoffeeMachineBleCommandParser.resetDailyCounter())
            ?.executeSuspendingOnErrorNull(gattCallback)
    }

    override fun clearQueue() {

    }

    override suspend fun readSingleSetting(key: String): String? {
        // An unknown key returns null without contacting the machine.
        val machineSettings =
            coffeeMachine.machineSettings?.settings?.get(key) ?: return null
        val pair = CoffeeMachineBleCommandParser.readPModeSetting(machineSettings)
            .executeSuspendingOnErrorNull(gattCallback)
        // Only the second element of the returned pair, the setting's value, is passed back.
        return pair?.second
    }
    override suspend fun readUnits(): WaterUnit? {
        // Reads the setting stored under UNITS_KEY and converts it; null when the setting is
        // unknown or the read fails.
        return readSingleSetting(WaterUnit.UNITS_KEY)?.let { WaterUnit.toUnit(it) }
    }
    override suspend fun checkIfThereIsAMilkCoolerConnected(): Int? {
        return null
    }

    override suspend fun sendPmodeProductCommand(
        product: AppProduct,
        slot: Int?,
        validation: String?
    ): Boolean? {
        // slot and validation are not used by this transport.
        val gattCallback = gattCallback ?: return null
        mutex.lockCommand?.executeSuspendingOnErrorNull(gattCallback)
        val pair = CoffeeMachineBleCommandParser.pModeProductToBleCommand(product)
            .executeSuspendingOnErrorNull(gattCallback)
        // As in readAllPModeSettings, the lock is awaited but the unlock is only enqueued; this
        // re-reads the field rather than the captured callback.
        mutex.unlockCommand?.let { this.gattCallback?.enqueueCommand(it) }
        return pair
    }

    override suspend fun updateProductProgress(stepToIncreaseOrDecrease: Int) {
        // The step is forwarded unchanged, so it can move the progress argument up or down.
        CoffeeMachineBleCommandParser.buildProductProgressArgumentUpdateCommand(
            stepToIncreaseOrDecrease
        ).executeSuspendingOnErrorNull(gattCallback)
    }

    override suspend fun updateMilkCooler(): Int? {
        return null
    }

    override suspend fun sendProcessAcceptCommand(stateArgument: StateArgument) {
        // stateArgumentCommand can return null, in which case nothing is sent.
        CoffeeMachineBleCommandParser.stateArgumentCommand(stateArgument)
            ?.executeSuspendingOnErrorNull(gattCallback)
    }

}
