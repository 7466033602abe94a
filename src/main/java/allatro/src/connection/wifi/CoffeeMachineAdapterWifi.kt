/*
 * Implements the coffee machine adapter over a TCP link. Nearly every operation builds a command
 * object, hands it to executeWith with a callback that puts it on the shared tcpManager queue, and
 * then suspends on toSuspendOnErrorNull; callers read a null result as no answer. The injected
 * coffeeMachine model supplies what several commands need: statistic pages, product XML and the
 * settings list. When that data is missing, those reads return null without queuing anything. A
 * few operations chain commands: the firmware update sends bootloader mode first and streams the
 * image only after it is confirmed, and slot writes first read the slot back to compare a
 * validation string.
 */
package allatro.src.connection.wifi

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.StatisticsCollection
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.command.WiFiCommandNextProductStep
import allatro.src.connection.command.WifiCommandBootloaderMode
import allatro.src.connection.command.WifiCommandCancelProductStep
import allatro.src.connection.command.WifiCommandCloseConnection
import allatro.src.connection.command.WifiCommandConnectionSetup
import allatro.src.connection.command.WifiCommandMilkCoolerUpdateStatus
import allatro.src.connection.command.WifiCommandNoExecution
import allatro.src.connection.command.WifiCommandOTAEnd
import allatro.src.connection.command.WifiCommandPModeNumSlotsRead
import allatro.src.connection.command.WifiCommandPModeProductRead
import allatro.src.connection.command.WifiCommandPModeProductWrite
import allatro.src.connection.command.WifiCommandPModeSlotProductRead
import allatro.src.connection.command.WifiCommandPModeSlotProductWrite
import allatro.src.connection.command.WifiCommandProcessAccept
import allatro.src.connection.command.WifiCommandProductCounterStatistics
import allatro.src.connection.command.WifiCommandProgressParameterChange
import allatro.src.connection.command.WifiCommandReadLimitLoad
import allatro.src.connection.command.WifiCommandReadMaintenanceCounter
import allatro.src.connection.command.WifiCommandReadMaintenanceStatus
import allatro.src.connection.command.WifiCommandReadPMode
import allatro.src.connection.command.WifiCommandReadPModeComposite
import allatro.src.connection.command.WifiCommandResetDailyCounter
import allatro.src.connection.command.WifiCommandRestartCoffeeMachine
import allatro.src.connection.command.WifiCommandRestartFrog
import allatro.src.connection.command.WifiCommandSendApplicationBin
import allatro.src.connection.command.WifiCommandSendApplicationDat
import allatro.src.connection.command.WifiCommandSetFrogName
import allatro.src.connection.command.WifiCommandSetPassword
import allatro.src.connection.command.WifiCommandSetPinCode
import allatro.src.connection.command.WifiCommandSetSSID
import allatro.src.connection.command.WifiCommandStartProcess
import allatro.src.connection.command.WifiCommandStartProduct
import allatro.src.connection.command.WifiCommandWritePMode
import allatro.src.connection.common.CoffeeMachineAdapter
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Status
import allatro.src.connection.errors.CommandGenerationException
import allatro.src.shared_helpers.UpdateHelper
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_helpers.toSuspendOnErrorNull
import allatro.src.shared_model.AutomaticReadoutResult
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.ConnectionSetupState
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.product.Value
import allatro.src.shared_model.Process
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlin.jvm.Throws

/**
 * Both constructor properties are public and shared by all methods, so commands from concurrent
 * callers interleave in the one tcpManager queue.
 */
class CoffeeMachineAdapterWifi(
    val tcpManager: TCPManager,
    val coffeeMachine: CoffeeMachine
) : CoffeeMachineAdapter {
    override suspend fun authorizePin(code: String): Boolean {
        // The code goes out in the connection setup without the stored hash, so the machine
        // checks the code itself; only its acceptance counts as success.
        return WifiCommandConnectionSetup(tcpManager.uniqueName, tcpManager.connectionSetupStateSharedFlow, code, "") {
            // This trailing lambda only queues a WifiCommandCloseConnection; the setup command
            // receives it and decides when to call it.
            tcpManager.addCommandToQueue(WifiCommandCloseConnection())
        }.executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()?.code == ConnectionSetupState.CORRECT
    }

    override suspend fun cancelProductStep() {
        // The result is awaited but discarded, so callers get no signal whether the cancel was
        // accepted.
        WifiCommandCancelProductStep().executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun checkIfThereIsAMilkCoolerConnected(): Int? {
        // shouldStartUpdate = false makes this a status probe; updateMilkCooler sends the same
        // command with true, and both return the command's Int unchanged.
        return WifiCommandMilkCoolerUpdateStatus(
            tcpManager = tcpManager,
            shouldStartUpdate = false
        ).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override fun clearQueue() {
        // Clearing the manager's queue drops pending commands from every method of this adapter,
        // including ones another coroutine is still suspended on.
        tcpManager.clearQueue()
    }

    override suspend fun forceDisconnect() {
        // Nothing to do over wifi
    }

    override suspend fun nextProductStep() {
        WiFiCommandNextProductStep().executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun orderProduct(product: AppProduct, data: ProductStartData) {
        WifiCommandStartProduct(
            product,
            data,
            tcpManager,
        ).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    /**
     * The annotation only declares CommandGenerationException for Java callers; nothing in this
     * body throws it directly.
     */
    @Throws(CommandGenerationException::class)
    override suspend fun readAllPModeSettings(): Map<String, String>? {
        return WifiCommandReadPModeComposite(coffeeMachine).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    /**
     * executeWith is called for both commands before either result is awaited at the end, so the
     * counter request is handed over without waiting for the status reply.
     */
    override suspend fun readAutomatically(): AutomaticReadoutResult {
        // The lookup result is not used: the command is built whenever the maintenance page exists
        val statusCommand = coffeeMachine.statistic?.maintenancePage?.let { maintenancePage ->
            maintenancePage.find {
                it.command == WifiCommandReadMaintenanceStatus.COMMAND
            }
            WifiCommandReadMaintenanceStatus(coffeeMachine).executeWith {
                tcpManager.addCommandToQueue(it)
            }
        }

        val counterCommand = coffeeMachine.statistic?.maintenancePage?.let { maintenancePage ->
            maintenancePage.find {
                it.command == WifiCommandReadMaintenanceCounter.COMMAND
            }
            WifiCommandReadMaintenanceCounter(coffeeMachine).executeWith {
                tcpManager.addCommandToQueue(it)
            }
        }


        // If statistic or maintenancePage is null, both commands are null and the result carries
        // two null fields.
        val statusEmit = statusCommand?.toSuspendOnErrorNull()
        val counterEmit = counterCommand?.toSuspendOnErrorNull()

        return AutomaticReadoutResult(
            maintenanceStatus = statusEmit,
            maintenanceCounter = counterEmit
        )
    }

    /**
     * There is no daily statistics read over wifi; readStatistics likewise fills dailyCounter with
     * null.
     */
    override suspend fun readDailyProductStatistics(): StatisticStateEmit? {
        return null
    }

    override suspend fun readLimitLoad(product: Product): List<Pair<String, Value>>? {
        // The product is passed into the command, which returns key/value pairs for that product's
        // limits.
        return WifiCommandReadLimitLoad(product).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun readMaintenanceCounterStatistics(): StatisticStateEmit? {
        // The lookup result is not used: the command is built whenever the maintenance page exists
        return coffeeMachine.statistic?.maintenancePage?.let { maintenancePage ->
            maintenancePage.find {
                it.command == WifiCommandReadMaintenanceCounter.COMMAND
            }
            // When statistic or maintenancePage is null, the let is skipped and null is returned
            // without queuing anything.
            WifiCommandReadMaintenanceCounter(coffeeMachine).executeWith {
                tcpManager.addCommandToQueue(it)
            }
        }?.toSuspendOnErrorNull()
    }

    override suspend fun readMaintenanceStatusStatistics(): StatisticStateEmit? {
        // The lookup result is not used: the command is built whenever the maintenance page exists
        return coffeeMachine.statistic?.maintenancePage?.let { maintenancePage ->
            maintenancePage.find {
                it.command == WifiCommandReadMaintenanceStatus.COMMAND
            }
            // Same shape as the counter read, but the status command's result is returned; an
            // empty maintenance page still sends the command.
            WifiCommandReadMaintenanceStatus(coffeeMachine).executeWith {
                tcpManager.addCommandToQueue(it)
            }
        }?.toSuspendOnErrorNull()
    }


    /**
     * The slot count is read first, and a null count aborts with null. With 3 slots, slots 0, 1
     * and 2 are read concurrently, giving {0→r0, 1→r1, 2→r2}. A failed slot read becomes a null
     * value rather than failing the map. A count of 0 yields an empty map.
     */
    override suspend fun readPmodeAllSlotsProductsCommand(): Map<Int, Triple<List<Pair<String, String>?>, Product?, String>?>? {
        val numSlots = readPmodeNumSlotsCommand() ?: return null
        // coroutineScope returns only after every async read finishes, and an exception in one
        // child cancels the others.
        return coroutineScope {
            (0..<numSlots).map {
                async {
                    Pair(
                        it,
                        WifiCommandPModeSlotProductRead(
                            it, coffeeMachine.products.xml
                        ).executeWith {
                            // Here `it` is the command that executeWith passes in, which shadows
                            // the slot index `it` used above.
                            tcpManager.addCommandToQueue(it)
                        }.toSuspendOnErrorNull()
                    )
                }
            }.awaitAll().toMap()
        }
    }

    override suspend fun readPmodeNumSlotsCommand(): Int? {
        // Its count sets the size of the range in readPmodeAllSlotsProductsCommand.
        return WifiCommandPModeNumSlotsRead().executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun readPmodeProductCommand(product: Product): List<Pair<String, String>>? {
        return WifiCommandPModeProductRead(product).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun readProductStatistics(): StatisticStateEmit? {
        // The lookup result is not used: the command is built whenever the product counter exists
        return coffeeMachine.statistic?.productCounter?.let { productCounter ->
            productCounter.find {
                it.command == WifiCommandProductCounterStatistics.COMMAND
            }
            // An existing but empty product counter list still sends the command; only a null list
            // skips it.
            WifiCommandProductCounterStatistics(coffeeMachine).executeWith {
                tcpManager.addCommandToQueue(it)
            }
        }?.toSuspendOnErrorNull()
    }

    override suspend fun readSingleSetting(key: String): String? {
        // The first setting whose storageKey matches is used, and later duplicates are ignored. An
        // unknown key or missing settings returns null with no request sent.
        return coffeeMachine.machineSettings?.settingsList?.firstOrNull {
            it.storageKey == key
        }?.let {
            WifiCommandReadPMode(it).executeWith {
                tcpManager.addCommandToQueue(it)
            }?.toSuspendOnErrorNull()?.second
        }
    }

    override suspend fun readStatistics(): StatisticsCollection {
        // The three reads run one after another, so total time is the sum of three round trips;
        // any of them may be null independently.
        val productStatisticsEmit = readProductStatistics()
        val counterStatisticsEmit = readMaintenanceCounterStatistics()
        val statusStatisticsEmit = readMaintenanceStatusStatistics()
        return StatisticsCollection(
            productCounter = productStatisticsEmit,
            maintenanceCounter = counterStatisticsEmit,
            maintenanceStatus = statusStatisticsEmit,
            dailyCounter = null
        )
    }

    override suspend fun readStatus(statusFlow: MutableStateFlow<Status?>): Status? {
        // Nothing is sent to the machine. On a StateFlow, firstOrNull returns the current value at
        // once, and that value can be null.
        return statusFlow.firstOrNull()
    }

    override suspend fun readUnits(): WaterUnit? {
        // The units setting is read through readSingleSetting, so a missing setting or failed read
        // yields null before toUnit is called.
        return readSingleSetting(
            WaterUnit.UNITS_KEY
        )?.let {
            WaterUnit.toUnit(
                it
            )
        }
    }

    override suspend fun resetDailyStatisticsCounter() {
        WifiCommandResetDailyCounter().executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun restartCoffeeMachine() {
        WifiCommandRestartCoffeeMachine().executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    /**
     * Not part of the adapter interface; the priority defaults to COMMAND and is passed to the
     * command unchanged.
     */
    suspend fun restartFrog(priority: CommandPriority = CommandPriority.COMMAND) {
        WifiCommandRestartFrog(priority).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    /**
     * Sends the setup command that initiates the wifi connection
     */
    suspend fun sendConnectionSetupCommand(): Boolean? {
        // The nullable Boolean comes straight from the command's awaited result.
        return WifiCommandNoExecution().executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun sendFrogToBootloader(): Int? {
        val commandBootloaderMode = WifiCommandBootloaderMode()
        // The failure message below is emitted when the firmware version pair or its second value
        // is null, or when downloadZipWiFi returns null. In those cases the let chain yields null
        // and the elvis branch runs.
        Connection.wifiFirmwareVersion?.second?.let {
            UpdateHelper.downloadZipWiFi()?.let { (binSlices, datFile) ->
                val rootSlice = WifiCommandSendApplicationDat(datFile) {

                }
                // getChain links the bin slices after the dat slice, and the object it returns
                // gets WifiCommandOTAEnd as its followup, so the end marker is sent after the
                // image.
                WifiCommandSendApplicationBin.getChain(binSlices, rootSlice).followup =
                    WifiCommandOTAEnd()


                // Progress 0 is reported once the files are downloaded, before the machine is
                // asked to enter bootloader mode.
                Subjects.wifiFrogUpdateSubject.onNext(
                    DfuUpdateMessage(
                        DfuUpdateMessage.FILE_DOWNLOADED,
                        0f
                    )
                )

                val result = commandBootloaderMode.executeWith {
                    tcpManager.addCommandToQueue(it)
                }.toSuspendOnErrorNull()
                // The image is streamed only when bootloader mode is confirmed. Any other answer,
                // including null, ends quietly without the download-failed message, because the if
                // still yields Unit.
                if (result == DfuUpdateMessage.STATUS_CONFIRMED) {
                    // The chain's outcome is not awaited; the method goes on once it has been
                    // handed to executeWith.
                    rootSlice.executeWith {
                        tcpManager.addCommandToQueue(it)
                    }
                }
            }
        } ?: Subjects.wifiFrogUpdateSubject.onNext(
            DfuUpdateMessage(
                DfuUpdateMessage.STATUS_DOWNLOAD_FAILED,
                0F
            )
        )

        // The method returns null on every path, so progress and errors reach callers only through
        // wifiFrogUpdateSubject.
        return null
    }

    override suspend fun sendPmodeProductCommand(
        product: AppProduct,
        slot: Int?,
        validation: String?
    ): Boolean? {
        // Without both a slot and a validation string, the product is written directly with no
        // read-back check.
        if (validation == null || slot == null) {
            return WifiCommandPModeProductWrite.getWifiCommandPModeProductWrite(product).executeWith {
                tcpManager.addCommandToQueue(it)
            }.toSuspendOnErrorNull()
        } else {
            val oldValidation = WifiCommandPModeSlotProductRead(slot = slot, xmlProducts = coffeeMachine.products.xml).executeWith {
                tcpManager.addCommandToQueue(it)
            }.toSuspendOnErrorNull()
            // The slot's third field is compared with the caller's validation. A failed read gives
            // null, and a different value such as "B" against "A" also differs, so both return
            // false without writing.
            if (oldValidation?.third != validation) {
                return false
            }
            return WifiCommandPModeSlotProductWrite.getWifiCommandPModeSlotProductWrite(product, slot).executeWith {
                tcpManager.addCommandToQueue(it)
            }.toSuspendOnErrorNull()
        }
    }

    override suspend fun sendProcessAcceptCommand(stateArgument: StateArgument) {

        // Processes with no accept command send nothing and return at once.
        if (stateArgument.acceptCommand == null) {
            return
        }

        WifiCommandProcessAccept(stateArgument.acceptCommand).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }


    suspend fun sendWifiPassword(password: String) {
        // The result is awaited but discarded, so a rejected password is not reported.
        WifiCommandSetPassword(password).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    suspend fun sendWifiSSID(ssid: String) {
        WifiCommandSetSSID(ssid).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()

    }

    /**
     * Returns the command's Boolean as is, or null when no result arrives.
     */
    suspend fun setFrogName(name: String): Boolean? {
        return WifiCommandSetFrogName(name).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun setPin(oldPin: String, newPin: String): Boolean {
        // Only newPin is sent. Any non-null result counts as success; the value itself is not
        // inspected.
        return WifiCommandSetPinCode(newPin).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull() != null
    }

    override suspend fun startProcess(process: Process) {
        // A process with no execute command is skipped silently.
        if (process.executeCommand == null) {
            return
        }

        WifiCommandStartProcess(process.executeCommand).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    /**
     * As with forceDisconnect, this interface method does nothing over wifi.
     */
    override suspend fun stayInBle() {
        // Nothing to do over wifi
    }

    override suspend fun updateMilkCooler(): Int? {
        return WifiCommandMilkCoolerUpdateStatus(
            tcpManager = tcpManager,
            shouldStartUpdate = true

        ).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }

    override suspend fun updateProductProgress(stepToIncreaseOrDecrease: Int) {
        // The signed step goes to the command unchanged, so a negative value lowers the progress
        // parameter.
        WifiCommandProgressParameterChange(stepToIncreaseOrDecrease).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }


    override suspend fun writePModeCommand(
        index: String,
        data: String
    ) {
        // The factory builds the write for this index and data; the result is awaited and
        // discarded.
        WifiCommandWritePMode.getWifiCommandWriteMode(index, data).executeWith {
            tcpManager.addCommandToQueue(it)
        }.toSuspendOnErrorNull()
    }
}
