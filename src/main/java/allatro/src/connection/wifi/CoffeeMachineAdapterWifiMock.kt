/*
 * Stands in for the Wifi coffee machine adapter in tests. Each adapter call is answered by the
 * next lambda the test registered under that method's name, and the command text the call would
 * send is recorded. Separately, timed event strings can be pushed through a blocking queue. parse
 * hands each event to a settings or progress parser, a Subjects stream, an idling hook or a
 * waiting WifiCommand whose response pattern fits it. initialize must run and checkNotInMainThread
 * must be replaced before the first call, or every call fails.
 */
package allatro.src.connection.wifi

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingQueue
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.StatisticStateEmit
import allatro.src.connection.bluetooth.model.StatisticsCollection
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.command.WiFiCommandNextProductStep
import allatro.src.connection.command.WifiCommand
import allatro.src.connection.command.WifiCommandCancelProductStep
import allatro.src.connection.command.WifiCommandMilkCoolerUpdateStatus
import allatro.src.connection.command.WifiCommandNoExecution
import allatro.src.connection.command.WifiCommandPModeProductWrite
import allatro.src.connection.command.WifiCommandProductCounterStatistics
import allatro.src.connection.command.WifiCommandProgressParameterChange
import allatro.src.connection.command.WifiCommandReadLimitLoad
import allatro.src.connection.command.WifiCommandReadMaintenanceCounter
import allatro.src.connection.command.WifiCommandReadMaintenanceStatus
import allatro.src.connection.command.WifiCommandWritePMode
import allatro.src.connection.common.CoffeeMachineAdapter
import allatro.src.connection.common.Status
import allatro.src.connection.errors.ParserException
import allatro.src.connection.parser.PModeSettingsParser
import allatro.src.connection.parser.Parser
import allatro.src.connection.parser.ProgressParser
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.AutomaticReadoutResult
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.Process
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.AppProduct
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductStartData
import allatro.src.shared_model.product.Value
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.concurrent.thread
import kotlin.reflect.full.memberFunctions

/**
 * Mock for communication with coffee machine via Wifi
 */
class CoffeeMachineAdapterWifiMock(
    private val coffeeMachine: CoffeeMachine
) : CoffeeMachineAdapter {
    /**
     * Holds the log tag and the event keys that parse treats specially.
     */
    companion object {
        /* Context */
        val TAG = "CoffeeMachineAdapterWifiMock"

        /* Entry */
        private val NO_MATCH = "(?!)".toRegex()
        /**
         * Events equal to these two keys drive the idling callbacks from a scripted history
         * instead of from a command call.
         */
        const val IDLING_INC = "IDLING++"
        const val IDLINC_DEC = "IDLING--"
    }

    /* Entry */
    private var history: List<Pair<Int, String>>? = null

    /**
     * The default throws IllegalStateException through error(), so any mocked call fails until a
     * test assigns a real check.
     */
    var checkNotInMainThread: () -> Unit =
        { error("you need to set checkNotInMainThread at beginning of test") }
    /**
     * Maps each method name to the index of the next lambda to use, and lambdaMap maps it to the
     * lambdas in the order they are handed out. Both are keyed by method name only, so overloads
     * would share one entry.
     */
    val counterMap = mutableMapOf<String, Int>()
    val lambdaMap = mutableMapOf<String, MutableList<Any>>()
    /**
     * Called once on entry to every mockCommand call and once on every exit path except a throw
     * during logging. Tests can hook these to an idling resource.
     */
    var idlingResourceIncrement = {}
    var idlingResourceDecrement = {}
    /**
     * Receives the method name whenever a mocked call has no usable lambda or its lambda throws.
     */
    var unexpectedCommunicationLambda = { _: String -> }

    val productCounterStatistics =
        "0001000100010001000200020002000200000000000000000000000000000000000100010001000100020002000200020000000000000000000000000000000000010001000100010002000200020002000000000000000000000000000000000001000100010001000200020002000200000000000000000000000000000000"

    private val pmodeMachineSettings = listOf(
        Pair(613, "@TV:81,PLEASEBA"),
        Pair(753, "@tv:81"),
        Pair(754, "@TV:82,WAIT35"),
        Pair(1004, "@tv:82"),
        Pair(1004, "@TS:F1"),
        Pair(1291, "@TV:002400008C0068"),
        Pair(1299, "@TM:0A"),
        Pair(1522, "@TV:002400008F0068"),
        Pair(1523, "@TF:002400008F0068"),
        Pair(1563, "@tm:0A,07FB"),
        Pair(1566, "@TM:02"),
        Pair(1765, "@tm:02,1010"),
        Pair(1772, "@TM:13"),
        Pair(2016, "@tm:13,2201683C"),
        Pair(2019, "@TM:1F"),
        Pair(2255, "@tm:1F,00FC"),
        Pair(2257, "@TM:07"),
        Pair(2515, "@tm:07,000C"),
        Pair(2520, "@TM:08"),
        Pair(2765, "@tm:08,000B"),
        Pair(2768, "@TM:09"),
        Pair(3004, "@tm:09,0208"),
        Pair(3005, "pmodeSubject"),
        Pair(3007, "@TS:00"),
        Pair(3433, "@TV:002400008F0068"),
    )

    private val productPreparationHistory = listOf(
        Pair(500, "@TP:0D00002C00000002010000000000000000"),
        Pair(1_000, "@TV:410DFFFF002CFFFFFFFF00FFFF000000"),
        Pair(1_500, "@TV:410DFFFF002CFFFFFFFF00FFFF000000"),
        Pair(2_000, "@TV:410DFFFF002CFFFFFFFF00FFFF000000"),
        Pair(2_500, "@TV:410DFFFF042CFFFFFFFF00FFFF000A00"),
        Pair(3_000, "@TV:410DFFFF0606FFFFFFFF00FFFF006400"),
        Pair(4_000, "@TV:3E0D"),
        Pair(5_000, "@TV:3E0D"),
    )

    /* Entry > Internal */
    val commands = mutableListOf<String>()
    /**
     * Carries scripted events from the timer threads to the single consumer thread started in
     * executeHistory.
     */
    internal val queue = LinkedBlockingQueue<String>()

    /**
     * A command without a parser gets onCompleted(null). A ParserException from parse propagates
     * to the caller.
     */
    @Throws(ParserException::class)
    private fun <T> doApply(command: WifiCommand<T>, event: String) {
        val response: T? = command.parser?.parse(event)
        command.onCompleted(response)
    }

    /**
     * Delays are measured from this call and do not add up: entries at 500 and 1_000 fire 0.5 s
     * and 1 s after start, not 1.5 s. Each entry gets its own Timer, so two entries with the same
     * delay, such as the two at 1004, may reach the queue in either order.
     */
    private fun executeHistory(
        history: List<Pair<Int, String>>,
        coffeeMachine: CoffeeMachine,
        commands: List<WifiCommand<*>>
    ) {
        queue.isEmpty()
        for (pair in history) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    try {
                        queue.put(pair.second)
                    } catch (e: ParserException) {
                        e.printStackTrace()
                    }
                }
            }, pair.first.toLong())
        }

        // Takes exactly history.size events and parses them one by one in arrival order. A parse
        // exception ends this thread and leaves any later events unparsed.
        thread(start = true) {
            for (pair in history) {
                val event: String = queue.take()
                parse(event, coffeeMachine, commands)
            }
        }
    }

    private fun <T> getStringFromCommand(command: WifiCommand<T>): String {
        return String(command.data).substring(0, String(command.data).length - 2)
    }

    /**
     * calls the registered lambda for the [methodName] and returns that value
     * every call of the method uses the next registered lambda
     */
    private suspend fun <T> mockCommand(
        methodName: String,
        command: String
    ): T {
        // The command is recorded before the lambda runs, so a failed call still appears in
        // commands.
        idlingResourceIncrement()
        checkNotInMainThread()
        commands.add(command)

        // Both !! lookups and the index read sit inside the try. If initialize was never called,
        // the result is a NullPointerException. If more calls arrive than lambdas were registered,
        // the result is an IndexOutOfBoundsException. Either way the failure is reported, the
        // idling count is balanced and the exception is rethrown. T is erased here, so a lambda
        // returning the wrong type surfaces at the caller's typed assignment.
        @Suppress("UNCHECKED_CAST")
        val returnValue = try {
            val unSafe = lambdaMap[methodName]!!
            (unSafe[counterMap[methodName]!!] as suspend () -> T)()
        } catch (e: Exception) {
            unexpectedCommunicationLambda(methodName)
            idlingResourceDecrement()
            throw e
        }

        // The counter advances only after the lambda succeeds. With two lambdas registered for
        // setPin, the first call uses index 0, the second index 1, and a third fails.
        return try {
            counterMap[methodName] = counterMap[methodName]!! + 1
            Logger.debug(TAG, "SEND ($methodName): $command")
            Logger.debug(TAG, "RECV ($methodName): $returnValue")
            idlingResourceDecrement()
            returnValue
        } catch (e: Exception) {
            unexpectedCommunicationLambda(methodName)
            throw e
        }
    }

    /**
     * Branch order matters. Settings replies, progress events, Subjects triggers and idling keys
     * are checked before any pending command, so a command's matcher never sees those events.
     * Parsers get the event with "\r\n" appended.
     */
    @Throws(ParserException::class)
    internal fun parse(event: String, coffeeMachine: CoffeeMachine, commands: List<WifiCommand<*>>) {
        Logger.debug("MOCK", event)

        // The two characters after Parser.HEADER_LENGTH pick the machine setting to parse into. If
        // machineSettings is null or has no such setting, the method throws ParserException.
        if (event.matches("@tm:[0-9A-Fa-f]{2},.*".toRegex())) {
            Logger.debug("MATCHED", "tm")
            val command = PModeSettingsParser(
                coffeeMachine.machineSettings?.getSetting(
                    event.substring(Parser.HEADER_LENGTH, Parser.HEADER_LENGTH + 2)
                ) ?: throw ParserException(),
                null
            )

            command.parse("$event\r\n")
        } else if (event.matches("@TV:.*".toRegex())) {
            Logger.debug("MATCHED", "TV")
            ProgressParser(
                null,
                coffeeMachine,
                {},
                false
            ).parse("$event\r\n")
        } else if (event.startsWith("pmodeSubject", true)) {
            Logger.debug("MATCHED", "pmodeSubject")
            Subjects.pmodeSubject.onNext(true)
        } else if (event.startsWith("loadingScreenSubject", true)) {
            Logger.debug("MATCHED", "loadingScreenSubject")
            // Expects "loadingScreenSubject - value". Only text that reads "true", in any case,
            // yields true. An event without the " - " separator throws IndexOutOfBoundsException.
            Subjects.loadingScreenSubject.onNext(event.split(" - ")[1].toBoolean())
        } else if (event.startsWith("wifiFrogUpdateSubject", true)) {
            Logger.debug("MATCHED", "wifiFrogUpdateSubject")
            // An unparsable payload is only logged, and nothing is emitted.
            DfuUpdateMessage.fromString(event.split(" - ")[1])?.let {
                Subjects.wifiFrogUpdateSubject.onNext(it)
            } ?: run {
                Logger.debug("MOCK_ERROR", "could not parse DfuUpdateMessage")
            }
        } else if (event == IDLING_INC) {
            idlingResourceIncrement()
        } else if (event == IDLINC_DEC) {
            idlingResourceDecrement()
        } else {
            // The first command whose matcher matches the whole event wins. The trailing "\r\n" is
            // stripped from the matcher because events are compared without it. A command with no
            // matcher falls back to NO_MATCH, whose empty negative lookahead never matches, so it
            // is skipped.
            val command = commands.find {
                (it.responseMatcher()?.removeSuffix("\r\n")?.toRegex() ?: NO_MATCH).matches(event)
            }

            if (command != null) {
                Logger.debug("MATCHED", command.responseMatcher())
                doApply(command, "$event\r\n")
            } else {
                Logger.debug("MATCHED", "nothing")
            }
        }
    }

    /* Methods */
    override suspend fun authorizePin(code: String): Boolean {
        // The entered code is not part of the recorded command.
        val nop = WifiCommandNoExecution()
        val result: Boolean = mockCommand(::authorizePin.name, nop.toString())
        return result
    }

    override suspend fun cancelProductStep() {
        val command = WifiCommandCancelProductStep()
        mockCommand<Unit>(::cancelProductStep.name, command.toString())
    }

    override suspend fun checkIfThereIsAMilkCoolerConnected(): Int {
        val result: Int = mockCommand(::checkIfThereIsAMilkCoolerConnected.name, WifiCommandMilkCoolerUpdateStatus.COMMAND)
        return result
    }

    /**
     * Does nothing and records nothing.
     */
    override fun clearQueue() {
    }

    override suspend fun forceDisconnect() {
        mockCommand<Unit>(::forceDisconnect.name, "")
    }

    /**
     * Resets every member function name that kotlin-reflect reports to counter 0 and an empty
     * lambda list. Calling it again discards lambdas already registered, so call it before
     * registering.
     */
    fun initialize() {
        CoffeeMachineAdapterWifiMock::class.memberFunctions.forEach {
            counterMap[it.name] = 0
            lambdaMap[it.name] = mutableListOf()
        }
    }

    override suspend fun nextProductStep() {
        val command = WiFiCommandNextProductStep()
        mockCommand<Unit>(::nextProductStep.name, command.toString());
    }

    override suspend fun orderProduct(
        product: AppProduct,
        data: ProductStartData
    ) {
        // The recorded command is the product's preparation argument string built from data.
        mockCommand<Unit>(::orderProduct.name, product.argumentsToStringPreparation(data))
    }

    override suspend fun readAllPModeSettings(): Map<String, String> {
        val result: Map<String, String> = mockCommand(::readAllPModeSettings.name, "WifiCommandReadPModeComposite")
        return result
    }

    override suspend fun readAutomatically(): AutomaticReadoutResult {
        val result: AutomaticReadoutResult = mockCommand(
            ::readAutomatically.name,
            "[AUTOMATIC READOUT]"
        )

        return result
    }

    /**
     * Uses the lambda list and counter registered under readProductStatistics, so daily and
     * regular product reads advance the same position.
     */
    override suspend fun readDailyProductStatistics(): StatisticStateEmit {
        val result: StatisticStateEmit = mockCommand(
            ::readProductStatistics.name,
            "DailyTodo"
        )
        return result
    }

    override suspend fun readLimitLoad(product: Product): List<Pair<String, Value>> {
        val result: List<Pair<String, Value>> = mockCommand(
            ::readLimitLoad.name,
            "@TM:" + WifiCommandReadLimitLoad.getCommandBody(product)
        )
        return result
    }

    override suspend fun readMaintenanceCounterStatistics(): StatisticStateEmit {
        val result: StatisticStateEmit = mockCommand(
            ::readMaintenanceCounterStatistics.name,
            WifiCommandReadMaintenanceCounter.COMMAND
        )
        return result
    }

    override suspend fun readMaintenanceStatusStatistics(): StatisticStateEmit {
        val result: StatisticStateEmit = mockCommand(
            ::readMaintenanceStatusStatistics.name,
            WifiCommandReadMaintenanceStatus.COMMAND
        )
        return result
    }

    override suspend fun readPmodeAllSlotsProductsCommand(): Map<Int, Triple<List<Pair<String, String>>, Product, String>> {
        val result: Map<Int, Triple<List<Pair<String, String>>, Product, String>> = mockCommand(
            ::readPmodeAllSlotsProductsCommand.name,
            "readPmodeAllSlotsProductsCommand"
        )
        return result
    }

    override suspend fun readPmodeNumSlotsCommand(): Int {
        val result: Int = mockCommand(::readPmodeNumSlotsCommand.name, "readPmodeNumSlotsCommand")
        return result
    }

    override suspend fun readPmodeProductCommand(product: Product): List<Pair<String, String>> {
        val result = mockCommand<List<Pair<String, String>>>(
            ::readPmodeProductCommand.name,
            "readPmodeProductCommand"
        )
        return result
    }

    override suspend fun readProductStatistics(): StatisticStateEmit {
        val result: StatisticStateEmit = mockCommand(::readProductStatistics.name, WifiCommandProductCounterStatistics.COMMAND)
        return result
    }

    /**
     * Returns null without recording a command or touching the idling callbacks. readStatus and
     * readUnits behave the same way.
     */
    override suspend fun readSingleSetting(key: String): String? {
        return null
    }

    /**
     * Makes three mocked calls in this order, each using the next lambda of its own method. Tests
     * must register one lambda for each. The daily entry is always null.
     */
    override suspend fun readStatistics(): StatisticsCollection {
        val statisticsProducts = readProductStatistics()

        val statisticsMaintenanceCounter = readMaintenanceCounterStatistics()

        val statisticsMaintenanceStatus = readMaintenanceStatusStatistics()

        val statisticsDaily: StatisticStateEmit? = null

        return StatisticsCollection(
            statisticsProducts,
            statisticsMaintenanceCounter,
            statisticsMaintenanceStatus,
            statisticsDaily
        )
    }

    override suspend fun readStatus(
        statusFlow: MutableStateFlow<Status?>
    ): Status? {
        return null
    }

    override suspend fun readUnits(): WaterUnit? {
        return null
    }

    override suspend fun resetDailyStatisticsCounter() {
        mockCommand<Unit>(::resetDailyStatisticsCounter.name, "")
    }

    override suspend fun restartCoffeeMachine() {
        mockCommand<Unit>(::restartCoffeeMachine.name, "")
    }

    override suspend fun sendFrogToBootloader(): Int {
        val result: Int = mockCommand(::sendFrogToBootloader.name, "UPDATE_FROG")
        return result
    }

    /**
     * Only the product goes into the recorded command. The slot and validation values are not
     * used.
     */
    override suspend fun sendPmodeProductCommand(
        product: AppProduct,
        slot: Int?,
        validation: String?
    ): Boolean {
        val result: Boolean = mockCommand(
            methodName = ::sendPmodeProductCommand.name,
            command = WifiCommandPModeProductWrite
                .getWifiCommandPModeProductWrite(product).toString()
        )
        return result
    }

    override suspend fun sendProcessAcceptCommand(stateArgument: StateArgument) {
        mockCommand<Unit>(::sendProcessAcceptCommand.name, "")
    }

    suspend fun setFrogName(name: String): Boolean {
        val result: Boolean = mockCommand(::setFrogName.name, "setFrogName($name)")
        return result
    }

    fun setHistory(history: List<Pair<Int, String>>) {
        this.history = history
    }

    /**
     * Only the new PIN is recorded, as "SetPIN(newPin)". The old PIN is ignored.
     */
    override suspend fun setPin(oldPin: String, newPin: String): Boolean {
        val result: Boolean = mockCommand(::setPin.name, "SetPIN($newPin)")
        return result
    }

    override suspend fun startProcess(process: Process) {
        mockCommand<Unit>(::startProcess.name, "TODO")
    }

    /**
     * Does nothing and records nothing.
     */
    override suspend fun stayInBle() {
    }

    override suspend fun updateMilkCooler(): Int {
        val result: Int = mockCommand(::updateMilkCooler.name, WifiCommandMilkCoolerUpdateStatus.COMMAND)
        return result
    }

    /**
     * The recorded text comes from a WifiCommandProgressParameterChange built with the given step.
     */
    override suspend fun updateProductProgress(
        stepToIncreaseOrDecrease: Int
    ) {
        mockCommand<Unit>(
            ::updateProductProgress.name,
            WifiCommandProgressParameterChange(stepToIncreaseOrDecrease)
                .toString()
        )
    }

    /**
     * The recorded text is the write command built from index and data, so tests can check it in
     * commands.
     */
    override suspend fun writePModeCommand(index: String, data: String) {
        mockCommand<Unit>(
            ::writePModeCommand.name,
            WifiCommandWritePMode.getWifiCommandWriteMode(index, data)
                .toString()
        )
    }
}
