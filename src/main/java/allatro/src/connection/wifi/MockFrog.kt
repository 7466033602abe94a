/*
 * Simulates a coffee machine connection so the connection layer can run without real hardware. The
 * constructor builds a CoffeeMachine from the article number, a mock adapter (unless one is passed
 * in) and a settings loader keyed by uniqueName. Connecting and disconnecting only flip the
 * inherited connected flag. Progress and status updates are published to the state flows and
 * mirrored into the coffee machine. The companion's getFrog parses a fixed status string before
 * returning the frog, and addFrog also registers it with the ScanManager.
 */
package allatro.src.connection.wifi

import java.net.UnknownHostException
import java.util.Timer
import kotlinx.coroutines.delay
import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.common.Progress
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.Status
import allatro.src.connection.errors.IllegalFrogException
import allatro.src.connection.errors.ParserException
import allatro.src.connection.parser.StatusParser
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.settings.MachineSettingsLoader

/**
 * Simulierter Frosch, der ohne echte Kaffeemaschine auskommt.
 */
class MockFrog(
    val status: String,
    articleNr: Int = 15_357,
    adapter: CoffeeMachineAdapterWifiMock? = null,
    machineNr: Int? = null,
) : Frog() {

    override val coffeeMachine: CoffeeMachine
    private var statusTimer: Timer
    override val adapter: CoffeeMachineAdapterWifiMock

    override val pinLength = 6

    var connectionSetupLambda: (suspend () -> Unit)? = null

    override val settingsLoader: MachineSettingsLoader

    override val shouldConsiderRemoteProgress = false

    init {
        // articleNumber must be set before buildCoffeeMachineFromFrog reads it; when machineNr is
        // null, machineNumber keeps its inherited value.
        articleNumber = articleNr
        if (machineNr != null) {
            machineNumber = machineNr
        }
        coffeeMachine = CoffeeMachineGenerator.buildCoffeeMachineFromFrog( articleNumber)
        statusTimer = Timer(true)
        this.adapter = adapter ?: CoffeeMachineAdapterWifiMock(coffeeMachine)
        // this.adapter is assigned first because the settings loader is built from it.
        settingsLoader = MachineSettingsLoader(this.adapter, uniqueName)
    }

    override fun connect(): Boolean {
        // Only the call that switches false to true returns true, so a second connect without a
        // disconnect returns false.
        return connected.compareAndSet(false, true)
    }

    override suspend fun connectionSetup(storeToDB: suspend (String, String) -> Unit){
        super.internalConnectionSetup{
            // Waits 2000 ms to mimic setup time, then runs the optional hook; storeToDB is not
            // called.
            delay(2000)
            connectionSetupLambda?.invoke()
        }
    }

    override fun disconnect(): Boolean {
        return if (connected.compareAndSet(true, false)) {
            // A cancelled Timer cannot schedule new tasks, so a fresh daemon timer replaces it.
            statusTimer.cancel()
            statusTimer = Timer(true)
            internalDisconnect()
            true
        } else {
            false
        }
    }

    override fun internalUpdateProgress(progress: Progress) {
        progressStateFlow.value = progress

        // A Status with empty raw bytes and the machine's current alerts is published and applied,
        // so status follows every progress update.
        statusStateFlow.value = Status(ByteArray(0), coffeeMachine.allAlerts, Connection.frog, true).apply {
            coffeeMachine.updateStatus(this)
        }
    }

    override fun internalUpdateStatus(status: Status) {
        statusStateFlow.value = status

        // Every status update also republishes a Progress built from the machine's state arguments
        // and its product and process lookups.
        progressStateFlow.value = Progress(
            "000000", coffeeMachine.allStateArguments, coffeeMachine::getProductByCode, coffeeMachine::getProcessByCode, true
        )
        coffeeMachine.updateStatus(status)
    }

    override suspend fun authHandling(
        state: AuthenticationState,
        showFirstConnect: suspend (dialogMode: FirstConnectDialogMode) -> Unit,
        showPin: suspend (dialogMode: PinDialogMode) -> Unit,
        abortLambda: suspend () -> Unit,
        doneLambda: suspend () -> Unit
    ) {
        when (state) {
            // Each call advances one step, so UNKNOWN takes two calls to reach DONE; no dialogs
            // are shown.
            AuthenticationState.UNKNOWN -> authenticationStateFlow.value = AuthenticationState.AUTHENTICATION_NEEDED
            AuthenticationState.AUTHENTICATION_NEEDED -> authenticationStateFlow.value = AuthenticationState.DONE
            AuthenticationState.AUTHENTICATION_WITH_PIN_NEEDED -> authenticationStateFlow.value = AuthenticationState.DONE
            AuthenticationState.VERIFY_PIN_NEEDED -> authenticationStateFlow.value = AuthenticationState.DONE
            // DONE and ABORTED only run their callbacks and leave the flow unchanged.
            AuthenticationState.DONE -> doneLambda()
            AuthenticationState.ABORTED -> abortLambda()
        }
    }

    override fun checkIfUpdateIsAvailable() = false

    override fun selectAuthState() {
    }

    companion object {
        fun addFrog(articleNumber: Int = 15_357): MockFrog {
            val frog = getFrog(articleNumber, machineNr = articleNumber)
            // Registration errors are only printed; the frog is returned either way.
            try {
                ScanManager.instance.foundMachine(frog)
            } catch (e: ParserException) {
                e.printStackTrace()
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: IllegalFrogException) {
                e.printStackTrace()
            }
            return frog
        }

        fun getFrog(articleNumber: Int = 15_357, adapter: CoffeeMachineAdapterWifiMock? = null, machineNr: Int? = null): MockFrog {
            val frog = MockFrog("@TF:0004000084400C", articleNumber, adapter, machineNr)
            frog.coffeeMachine.customName = "MockFrog"
            // Parsing reports through frog.updateStatus, so the frog starts with a parsed status.
            StatusParser(null, frog.coffeeMachine, frog.updateStatus).parse(frog.status)
            return frog
        }
    }
}
