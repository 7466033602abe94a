package allatro.src.connection.common

import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.StatisticsCollection
import allatro.src.connection.errors.CommandGenerationException
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.AutomaticReadoutResult
import allatro.src.shared_model.Process
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.product.Value

import kotlinx.coroutines.flow.MutableStateFlow

interface CoffeeMachineAdapter {
    /**
     * encode and send a custom PMODE command, including the given [data] to the machine's memory
     *
     * Example use:
     * ```
     *    coffeeMachine.writePModeCommand(
     *         index = "ffff",
     *         data = "12345678"
     *     )
     * ```
     *
     * @param index the four digit hex index, indicating the position in memory to store the data
     * @param data the eight digit hex data that you want to send
     */
    suspend fun writePModeCommand(index: String, data: String)

    /**
     * read the range for [Setting.LIMIT_LOAD] for the given [product]
     *
     * Example use:
     * ```
     *    val limitLoads = coffeeMachine.readLimitLoad(
     *         product = CMIV2Product.Milkcoffee.COFFEE
     *     )
     * ```
     *
     * @param product the product type
     *
     * @return a list with the upper/lower limits and default value of the respective plus their keys
     */
    suspend fun readLimitLoad(product: Product): List<Pair<String, Value>>?

    /**
     * read a single setting. The process might differ from machine to machine supported i.e.
     * have multiple steps to combine a result.
     *
     * @param key the setting to read. See [Setting]
     *
     * @return the read setting
     */
    suspend fun readSingleSetting(key: String): String?

    /** Send the [stateArgument] to the machine for example if you want to accept a warning
     *
     * Example use:
     * ```
     *    // tries to restart the machine
     *    coffeeMachine.sendProcessAcceptCommand(
     *         stateArgument = StateArgument.RETRY
     *     )
     * ```
     *
     * @param stateArgument see [StateArgument]
     */
    suspend fun sendProcessAcceptCommand(stateArgument: StateArgument)

    /**
     * Set a new pin to authorize [Process] that are shared types like cleaning the milk system or dancing through the list.
     * Be aware that the machine CAN BE LOCKED if you enter a wrong pin three times.
     * You can reset the pin by entering a REMOTE-Lock card to the machine.
     *
     * Example use:
     * ```
     *    val pinSetupSuccess = coffeeMachine.setPin(oldPin = "12345", newPin = "54321")
     * ```
     *
     * @param oldPin the old PIN code if the machine already has a pin set
     * @param newPin the new PIN code to set on the machine
     *
     * @return true if process was successful otherwise throws exception ([CoffeeMachineExceptionCode.CANNOT_REALIZE_REQUEST]).
     *
     */
    suspend fun setPin(oldPin: String, newPin: String): Boolean

    /**
     * authorizes the access to the pin protected [Process] (that are shared types like cleaning the milk system or dancing through the
     * list) with the given [code].
     * Be aware that the machine CAN BE LOCKED if you enter a wrong pin three times. You can
     * reset the pin by entering a REMOTE-Lock card to the machine.
     *
     * Example use:
     * ```
     *    val pinAuthorizationSuccess = coffeeMachine.authorizePin(code = "12345")
     * ```
     *
     * @param code your 5 digit PIN Code
     *
     * @return true if process was successful otherwise throws exception ([CoffeeMachineExceptionCode.CANNOT_REALIZE_REQUEST]).
     *
     */
    suspend fun authorizePin(code: String): Boolean

    /**
     * Reads all PMode settings and returns a map
     *
     * As soon as the collection of PMode information is completed the map with all information
     * is returned and converted to key and values at the same time
     *
     * @return map with values that belong to the connected machine.
     */
    @Throws(CommandGenerationException::class)
    suspend fun readAllPModeSettings(): Map<String, String>?

    /**
     * Goes through all steps of reading the status
     *
     * @param statusFlow to update its value
     * @return the current status of the coffee machine
     */
    suspend fun readStatus(statusFlow: MutableStateFlow<Status?>): Status?

    /**
     * Releases all lock enabled in the application without explicitly changing app
     * states.
     */
    fun clearQueue()

    /**
     * Read statistics from the machine without updating its status
     *
     * @return all statistics from the machine as a single collection
     */
    suspend fun readStatistics(): StatisticsCollection

    /**
     * Read the daily statistics
     *
     * @return a map of different products and their corresponding daily statistics
     */
    suspend fun readDailyProductStatistics(): StatisticStateEmit?

    /**
     * Read statistics for every product
     *
     * @return a map of different products and their corresponding overall statistics
     */
    suspend fun readProductStatistics(): StatisticStateEmit?

    /**
     * Read the maintenance status
     *
     * @return the maintenance status of the machine
     */
    suspend fun readMaintenanceStatusStatistics(): StatisticStateEmit?

    /**
     * Read the maintenance counter
     *
     * @return the maintenance counter of the machine
     */
    suspend fun readMaintenanceCounterStatistics(): StatisticStateEmit?

    /**
     * Sends product data from the assigned recipe to the machine.
     *
     * @param product the product to be sent to the machine
     * @param slot the slot of the product to be sent to the machine
     * @param validation optional validation value sent along with the product
     *
     * @return true if the product was sent successfully
     */
    suspend fun sendPmodeProductCommand(product: AppProduct, slot: Int? = null, validation: String? = null): Boolean?

    /**
     * Reads all PModes data from the machine for custom validation of the retrieved settings
     *
     * @return a map of slot index to a triple of PMode data, product and name
     */
    suspend fun readPmodeAllSlotsProductsCommand(): Map<Int, Triple<List<Pair<String, String>?>, Product?, String>?>?

    /**
     * Reads how many custom products can be saved in the machine's memory
     *
     * @return the number of available slots for storing custom products
     */
    suspend fun readPmodeNumSlotsCommand(): Int?

    /**
     * Reads a PMode product from the specified [product] PModes slot.
     *
     * When the machine is in PIN mode, the caller must authorize via [authorizePin] before sending commands.
     *
     * @param product the product to read
     * @return a list of hex string pairs, where the first entry is the PMode address and the second is the response bytes
     */
    suspend fun readPmodeProductCommand(product: Product): List<Pair<String, String>>?

    /**
     * Send the command to start a [process]
     *
     * Example use:
     * ```
     *    coffeeMachine.startProcess(process = RULES)
     * ```
     *
     * @param process the process to send to the machine
     */
    suspend fun startProcess(process: Process)

    /**
     * Order a [product] brewing with the given [data]. The [data] is immutable and must therefore contain the full product definition.
     *
     * Example use:
     * ```
     *    coffeeMachine.orderProduct(
     *         product = coffeeMachine.getProducts().first { it.identifier == "ESPRESSO" },
     *         data = ProductStartData().copy(productCoffeeStrength = CoffeeStrength.MEDIUM)
     *     )
     * ```
     *
     * @param product the product to brew
     * @param data the set of input data for the machine, not mutable
     */
    suspend fun orderProduct(product: AppProduct, data: ProductStartData)

    /**
     * Advances the product progress step with the given [stepToIncreaseOrDecrease].
     * Sometimes it's necessary to increase or decrease the progress step.
     *
     * Example use:
     *
     * I. Increase the progress step
     *
     * ```
     *    coffeeMachine.updateProductProgress(
     *                 stepToIncreaseOrDecrease = 1
     *                 )
     *    print(coffeeMachine.disposableStatus.value?.baseFull?.processStep)
     *    // 002 (SPI_STEP_TWO)
     * ```
     *
     * II. Decrease the progress step
     *
     * ```
     *    coffeeMachine.updateProductProgress(
     *                 stepToIncreaseOrDecrease = -1
     *                 )
     *    print(coffeeMachine.disposableStatus.value?.baseFull?.processStep)
     *    // 001 (SPI_STEP_ONE)
     * ```
     */
    suspend fun updateProductProgress(stepToIncreaseOrDecrease: Int)

    /**
     * Checks if a Milk Cooler is attached to the machine or not and returns its Destination ID
     */
    suspend fun checkIfThereIsAMilkCoolerConnected(): Int?

    /**
     * Send a command to resetting the daily statistics to 0
     */
    suspend fun resetDailyStatisticsCounter()

    /**
     * Skips the current product step based on its availability
     */
    suspend fun nextProductStep()

    /**
     * Cancels the current product brewing process
     */
    suspend fun cancelProductStep()

    /**
     * Update the milk cooler
     * @return request success
     */
    suspend fun updateMilkCooler(): Int? // makes a request

    /**
     * Send signal to stay in Bootloader for update of machine software
     */
    suspend fun stayInBle()

    /**
     * Send frog to bootloader for the next restart
     * @return request success
     */
    suspend fun sendFrogToBootloader(): Int?

    /**
     * Read the best readout method and read autimatically based on the Protocol
     *
     * @return the read information
     */
    suspend fun readAutomatically(): AutomaticReadoutResult

    /**
     * Read the water units used by the machine
     *
     * @return the units for the read information, by default [ML]
     */
    suspend fun readUnits(): WaterUnit?

    /**
     * Fully reboot the coffee machine
     */
    suspend fun restartCoffeeMachine()

    /**
     * Force the disconnection from the coffee machine
     */
    suspend fun forceDisconnect()
}
