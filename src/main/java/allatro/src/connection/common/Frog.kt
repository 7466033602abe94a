/*
 * Holds the shared state and connection lifecycle behind one coffee machine connection, leaving
 * transport, authentication and update checks to subclasses. Identity fields are filled from
 * parsed device data and combined into uniqueName, which drives ordering, equality and per-device
 * PIN storage. Connection, authentication, progress, status and PIN requirement are published
 * through flows. A subclass connects through internalConnectionSetup, which starts a collector in
 * coroutineScope that turns setup results into authentication states. internalDisconnect resets
 * those states and replaces the scope, so listeners must be started again on the next connection.
 */
package allatro.src.connection.common

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import allatro.src.connection.Subjects
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.wifi.MockFrog
import allatro.src.shared_helpers.onEachCatchingCancellation
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.ConnectionSetupState
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.ReadoutState
import allatro.src.shared_model.settings.MachineSettingsLoader
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn

/**
 * Ordering uses uniqueName case-sensitively, while equals compares it ignoring case.
 */
abstract class Frog() : Comparable<Frog> {

    companion object {
        /**
         * setRequiresPin(Int) treats exactly this value as "PIN required"; any other value clears
         * the requirement.
         */
        val PIN_REQUIRED = 172

        val MACHINE_PARSE_FAILED_ARTICEL_NUMBER = -999

        const val MACHINE_NUMBER_PADDING_LENGTH_ALIGNMENT_WITH_IOS = 6

        /**
         * Locale.ROOT keeps the eight digits ASCII on any device locale, and a new formatter per
         * call means no SimpleDateFormat instance is shared between threads.
         */
        fun dateToString(date: Date): String = SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(date)

        /**
         * Returns true only when the new version is numerically higher, comparing dot-separated
         * segments after the last 'V', e.g. "V1.2" vs "V1.10" compares 1=1, then 2<10, giving
         * true.
         */
        fun shouldUpdateFrog(currentFrogVersion: String, newFrogVersion: String): Boolean {
            val substringCurrentFrogVersion = currentFrogVersion.substringAfterLast("V", "")
            val substringNewFrogVersion = newFrogVersion.substringAfterLast("V", "")

            // A version without a 'V' or with nothing after it never triggers an update.
            if (substringCurrentFrogVersion == "" || substringNewFrogVersion == "") {
                return false
            }

            var i = 0
            var j = 0

            // The loop runs until both strings are used up, and a missing segment counts as 0, so
            // "V1.2" vs "V1.2.1" compares 0<1 and returns true.
            while (i < substringCurrentFrogVersion.length || j < substringNewFrogVersion.length) {
                var num1 = 0
                var num2 = 0

                while (i < substringCurrentFrogVersion.length && substringCurrentFrogVersion[i] != '.') {
                    num1 = num1 * 10 + (substringCurrentFrogVersion[i] - '0')
                    i++
                }
                while (j < substringNewFrogVersion.length && substringNewFrogVersion[j] != '.') {
                    num2 = num2 * 10 + (substringNewFrogVersion[j] - '0')
                    j++
                }

                when {
                    num1 < num2 -> return true
                    num1 > num2 -> return false
                }

                // Steps past the '.' separator of each string; running past the end is harmless
                // because the loop conditions check the lengths.
                i++
                j++
            }

            // All segments equal means the versions match, so no update.
            return false
        }
    }

    private var requiresPin = false

    /**
     * Keeps the private field and requiresPinStateFlow in step so collectors see every change.
     */
    fun setRequiresPin(requiresPin: Boolean) {
        this.requiresPin = requiresPin
        requiresPinStateFlow.value = requiresPin
    }

    fun requiresPin() = requiresPin

    protected fun setRequiresPin(requiresPin: Int) {
        val pinRequired = requiresPin == PIN_REQUIRED
        this.requiresPin = pinRequired
        this.requiresPinStateFlow.value = pinRequired
    }

    abstract val pinLength: Int

    abstract val coffeeMachine: CoffeeMachine
    abstract val adapter: CoffeeMachineAdapter

    /**
     * Replaced in internalDisconnect, so code should read this property at launch time rather than
     * cache the scope.
     */
    var coroutineScope: CoroutineScope = getNewCoroutineScope()

    var frogMajorVersionNumber = 0
    var frogMinorVersionNumber = 0
    var machineNumber = 0
    var articleNumber = 0
        set(value) {
            // A zero article number is replaced by a fixed value, so once this setter has run,
            // isInvalid's zero check cannot match.
            field = if (value == 0) {
                15310
            } else {
                value
            }
        }

    var lastConnectedTabledID = 0
    var isHasIncasso = false
    var isSupportsMasterPin = false
    var serialNumber = 0
    var unused = 0
    var key = 0
    var isSupportsResetFunction = false
    var unusedSecond = 0
    var unusedThree = 0

    fun buildSmartConnectVersionName(): String {
        // Two-digit zero padding, e.g. major 1 and minor 5 give "V01.05F".
        return String.format(Locale.getDefault(), "V%02d.%02dF", frogMajorVersionNumber, frogMinorVersionNumber)
    }

    val progressStateFlow = MutableStateFlow<Progress?>(null)
    val statusStateFlow = MutableStateFlow<Status?>(null)
    protected open fun internalUpdateStatus(status: Status) {
        statusStateFlow.value = status
    }
    protected open fun internalUpdateProgress(progress: Progress) {
        progressStateFlow.value = progress
    }

    /**
     * Stable function values that still dispatch to the overridable internal methods, so
     * subclasses that override them are also reached through these lambdas.
     */
    val updateStatus = { status: Status -> internalUpdateStatus(status) }
    val updateProgress = { progress: Progress -> internalUpdateProgress(progress) }

    abstract fun connect(): Boolean
    abstract fun checkIfUpdateIsAvailable(): Boolean

    val authenticationStateFlow = MutableStateFlow(AuthenticationState.UNKNOWN)
    val readoutStateFlow = MutableStateFlow(ReadoutState.UNINITIALIZED)
    /**
     * With no replay, only events emitted after collection starts are delivered; the one-slot
     * buffer with DROP_OLDEST makes emits never suspend and keeps just the newest result for a
     * slow collector.
     */
    val connectionSetupStateSharedFlow = MutableSharedFlow<ConnectionSetupState>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val connectionStateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)
    val busyStateFlow = MutableStateFlow(false)
    /**
     * Starts from the field's initial false and is then changed only together with the field.
     */
    val requiresPinStateFlow = MutableStateFlow(requiresPin)
    abstract val shouldConsiderRemoteProgress: Boolean
    abstract val settingsLoader: MachineSettingsLoader

    abstract fun disconnect(): Boolean

    var machineProductionDate: Date = Date(1514761200000L)

    var machineProductionDateUCHI: Date = Date(1514761200000L)

    var frogVersionString = ""
    var coffeeMachineVersionString = ""

    var hardwareAddress = ""

    override fun compareTo(other: Frog) =
            uniqueName.compareTo(other.uniqueName)

    override fun equals(other: Any?) =
            if (other is Frog) {
                uniqueName.equals(other = other.uniqueName, ignoreCase = true)
            } else {
                false
            }

    override fun hashCode() = uniqueName.hashCode()

    val connected = AtomicBoolean(false)

    /**
     * States are reset before the scope is cancelled; the fresh scope is needed because a
     * cancelled scope cannot run new coroutines.
     */
    protected fun internalDisconnect() {
        connectionStateFlow.value = ConnectionState.DISCONNECTED
        authenticationStateFlow.value = AuthenticationState.UNKNOWN
        coroutineScope.cancel()
        coroutineScope = getNewCoroutineScope()
    }

    /**
     * Runs until coroutineScope is cancelled, so each connection attempt must call it again after
     * internalDisconnect.
     */
    protected fun listenOnConnectionSetupChanges() {
        connectionSetupStateSharedFlow
                .onEachCatchingCancellation { connectionSetupState ->
                    authenticationStateFlow.value =
                            when (connectionSetupState) {
                                ConnectionSetupState.CORRECT -> AuthenticationState.DONE
                                ConnectionSetupState.ABORTED -> AuthenticationState.ABORTED
                                ConnectionSetupState.WRONG_PIN -> AuthenticationState.UNKNOWN
                                ConnectionSetupState.WRONG_HASH -> AuthenticationState.UNKNOWN
                            }
                }
                .launchIn(coroutineScope + Dispatchers.Default)
    }

    /**
     * Running in coroutineScope's context ties the setup to that scope's Job, so
     * internalDisconnect cancels a setup still in progress.
     */
    protected suspend fun internalConnectionSetup(connectLambda: suspend () -> Unit) =
        withContext(coroutineScope.coroutineContext) {
            // Only a caller that finds the state DISCONNECTED proceeds; a second concurrent call,
            // or a call while connected, does nothing.
            if (connectionStateFlow.compareAndSet(ConnectionState.DISCONNECTED, ConnectionState.CONNECTING)) {
                connectionStateFlow.emit(ConnectionState.CONNECTING)
                Subjects.connectionStateSubject.onNext(ConnectionState.CONNECTING)

                listenOnConnectionSetupChanges()

                // Without a PIN, the stored entry gets null when no PIN is stored yet and an empty
                // string otherwise; with a PIN, an entry is created only when none is stored.
                if (requiresPin.not()) {
                    SecurityManager.store(uniqueName, if (SecurityManager.getPin(uniqueName).isEmpty()) null else "", "")
                } else {
                    if (SecurityManager.getPin(uniqueName).isEmpty()) SecurityManager.store(uniqueName, "", "")
                }

                connectLambda.invoke()

                // CONNECTED is published only after connectLambda returns; if it throws, the state
                // stays CONNECTING.
                connectionStateFlow.emit(ConnectionState.CONNECTED)
                Subjects.connectionStateSubject.onNext(ConnectionState.CONNECTED)
            }
        }

    abstract suspend fun connectionSetup(storeToDB: suspend (uniqueName: String, name: String) -> Unit)

    /**
     * Job() instead of SupervisorJob() means a failing child cancels the whole scope.
     */
    private fun getNewCoroutineScope() = CoroutineScope(Dispatchers.IO + Job())

    abstract suspend fun authHandling(
        authenticationState: AuthenticationState,
        showFirstConnect: suspend (FirstConnectDialogMode) -> Unit,
        showPin: suspend (PinDialogMode) -> Unit,
        abortLambda: suspend () -> Unit,
        doneLambda: suspend () -> Unit
    )

    abstract fun selectAuthState()

    /**
     * Production date as yyyyMMdd followed by the machine number padded to six digits, e.g.
     * machine number 42 adds "000042"; MockFrog appends the unpadded article number instead.
     */
    val uniqueName: String
        get() =
            if (this is MockFrog) {
                (dateToString(machineProductionDate) + articleNumber)
            } else {
                (dateToString(machineProductionDate) + machineNumber.toString().padStart(MACHINE_NUMBER_PADDING_LENGTH_ALIGNMENT_WITH_IOS, '0'))
            }

    // Decodes as UTF-8 and strips NUL padding
    private fun parseVersion(data: ByteArray) =
            data.toString(Charsets.UTF_8).replace("\u0000", "").toByteArray(Charsets.UTF_8)

    /**
     * Reads a frog version from bytes 27 until 34, a machine version from bytes 35 until 50, then
     * a big-endian int from the four bytes at offset 51.
     */
    fun setExtendedFrogData(data: ByteArray) {
        try {
            if (data.size > 27) {
                unusedThree = 0
                // get Frog version string
                frogVersionString = String(parseVersion(data.copyOfRange(27, 34)), StandardCharsets.US_ASCII)

                // get Chi Version string
                coffeeMachineVersionString = String(parseVersion(data.copyOfRange(35, 50)), StandardCharsets.US_ASCII)

                lastConnectedTabledID = ByteBuffer.wrap(data, 51, 4).int
            }
        } catch (e: Exception) {
            // Errors are only printed, so fields set before the failure keep their new values and
            // later fields keep their old ones.
            e.printStackTrace()
        }
    }

    /**
     * Any unset identity field, the parse-failure marker or an empty model name marks the instance
     * invalid.
     */
    val isInvalid: Boolean
        get() = articleNumber == 0 || articleNumber == MACHINE_PARSE_FAILED_ARTICEL_NUMBER || machineNumber == 0 || coffeeMachine.modelName.isEmpty()
}
