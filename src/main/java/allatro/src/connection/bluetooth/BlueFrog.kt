/*
 * Represents a coffee machine reached over Bluetooth Low Energy, built from a byte array read from
 * the device. The constructor parses versions, identity numbers, dates and feature flags from
 * fixed offsets. It then builds the machine model, a BLE adapter and a settings loader that share
 * the unique name. connect opens the GATT callback and, outside POS builds, starts a keep-alive
 * loop, while disconnect closes it; an atomic connected flag lets only one call of each act.
 * Authentication runs through selectAuthState and authHandling, which route each state to a
 * dialog, a PIN check on the adapter, or the done or abort callbacks.
 */
package allatro.src.connection.bluetooth

import ch.zenrizo.joe.BuildConfig

import java.util.BitSet

import allatro.src.connection.CoffeeMachineGenerator
import allatro.src.connection.bluetooth.helper.FrogUpdateHelper
import allatro.src.connection.bluetooth.interfaces.IBluetoothDevice
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.own.BasicBluetoothGattCallbackImpl
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.common.Frog
import allatro.src.connection.common.SecurityManager
import allatro.src.connection.errors.IllegalFrogException
import allatro.src.shared_model.AuthenticationState
import allatro.src.shared_model.CoffeeMachine
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import allatro.src.shared_model.settings.MachineSettingsLoader

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull

class BlueFrog @Throws(IllegalFrogException::class) constructor(
    data: ByteArray,
    key: Int,
    bluetoothDevice: IBluetoothDevice
) : Frog() {
    override val shouldConsiderRemoteProgress = true
    private var bluetoothDeviceOrNull: IBluetoothDevice? = null
    val bluetoothDevice: IBluetoothDevice
        get() {
            return bluetoothDeviceOrNull
                ?: throw UninitializedPropertyAccessException("bluetoothDevice")
        }
    override val coffeeMachine: CoffeeMachine
    override val pinLength: Int get() {
        return 4
    }

    /**
     * UNKNOWN and AUTHENTICATION_NEEDED recompute the state, a missing PIN opens the PIN dialog,
     * VERIFY_PIN_NEEDED sends the stored PIN to the adapter, and DONE and ABORTED call their
     * lambdas; other states do nothing here.
     */
    suspend override fun authHandling(
        state: AuthenticationState,
        showFirstConnect: suspend (FirstConnectDialogMode) -> Unit,
        showPin: suspend (PinDialogMode) -> Unit,
        abortLambda: suspend () -> Unit,
        doneLambda: suspend () -> Unit,
    ) {
        when (state) {
            AuthenticationState.UNKNOWN,
            AuthenticationState.AUTHENTICATION_NEEDED -> {
                selectAuthState()
            }

            AuthenticationState.AUTHENTICATION_WITH_PIN_NEEDED -> {
                showPin(PinDialogMode.VERIFY_PIN)
            }

            AuthenticationState.VERIFY_PIN_NEEDED -> {
                adapter.authorizePin(SecurityManager.getPin(uniqueName))
            }

            AuthenticationState.DONE -> {
                doneLambda()
            }

            AuthenticationState.ABORTED -> abortLambda()
            else -> {}
        }
    }

    /**
     * Only the first entry marked current is checked, and a null firmware there gives false.
     * Example: a machine on 2.3 against current firmware 2.5 or 3.0 gives true; against 2.3 or 1.9
     * it gives false.
     */
    override fun checkIfUpdateIsAvailable(): Boolean {
        val machineMinor = frogMinorVersionNumber
        val machineMajor = frogMajorVersionNumber
        for (info in FrogUpdateHelper.getInstance().versionInfoList) {
            if (info.isCurrent) {
                val firmware = info.firmware
                if (firmware == null) {
                    break
                }
                return (firmware.majorVersion > machineMajor) || (firmware.majorVersion >= machineMajor && firmware.minorVersion > machineMinor)
            }
        }
        return false
    }

    override fun connect(): Boolean {
        if (bluetoothDeviceOrNull == null) {
            return false
        }
        // Only the caller that flips connected from false to true opens the connection; later
        // calls return false.
        if (connected.compareAndSet(false, true)) {
            val gattCallback = BluetoothGattCoffeeMachineCallbackImpl(this)
            bluetoothGattCallback = gattCallback
            try {
                gattCallback.setBluetoothGatt(bluetoothDevice, false)
                bleAdapter.gattCallback = gattCallback

            } catch (e: Exception) {
                Logger.logAdvanced("BlueFrog", "Bluetooth fails: ${e.message}")
                // disconnect clears the flag set above, so a later connect can try again.
                disconnect()
                return false
            }
            // The keep-alive request repeats every 6000 ms until the coroutine scope is cancelled.
            if (!BuildConfig.IS_POS) {
                coroutineScope.launch {
                    while (isActive) {
                        bleAdapter.stayInBLE()

                        delay(SLEEP_AFTER_STAY_IN_BLE)
                    }
                }
            }
            return true
        }
        return false
    }

    suspend override fun connectionSetup(storeToDB: suspend (String, String) -> Unit) {
        internalConnectionSetup {
            // The lambda suspends until the status flow emits a non-null status whose protocol is
            // marked initialized.
            statusStateFlow.firstOrNull { it != null && it.tProtocolInitialized == true }

        }
    }

    override fun disconnect(): Boolean {
        // Only the call that flips connected back to false closes and tears down; repeated calls
        // return false.
        if (connected.compareAndSet(true, false)) {
            bluetoothGattCallback?.close()
            internalDisconnect()
            return true
        }
        return false
    }

    override val adapter: CoffeeMachineAdapterBle get() {
        return bleAdapter
    }

    /**
     * Example: a PIN-protected machine with an empty stored PIN gets
     * AUTHENTICATION_WITH_PIN_NEEDED, one with a stored PIN gets VERIFY_PIN_NEEDED, and one
     * without PIN protection gets DONE.
     */
    override fun selectAuthState() {
        authenticationStateFlow.value =
            if (requiresPin() && SecurityManager.getPin(uniqueName)
                    .isEmpty()
            ) {
                AuthenticationState.AUTHENTICATION_WITH_PIN_NEEDED
            } else if (requiresPin()) {
                AuthenticationState.VERIFY_PIN_NEEDED
            } else {
                AuthenticationState.DONE
            }
    }

    private val bleAdapter: CoffeeMachineAdapterBle
    private var bluetoothGattCallback: BasicBluetoothGattCallbackImpl? = null
    override val settingsLoader: MachineSettingsLoader

    init {
        // The address is set before parsing, so it is kept even when the data is malformed.
        hardwareAddress = bluetoothDevice.address
        try {
            this.key = data.get(0).toInt()
            setRequiresPin(key)
            frogMajorVersionNumber = data.get(1).toInt()
            frogMinorVersionNumber = data.get(2).toInt()
            unused = 0
            // Each number joins two bytes, higher offset passed first, masked to an unsigned
            // 16-bit value from 0 to 65535.
            articleNumber = ByteOperations.getIntFromTwoBytes(data.get(5), data.get(4)) and 0xFFFF
            machineNumber = ByteOperations.getIntFromTwoBytes(data.get(7), data.get(6)) and 0xFFFF
            serialNumber = ByteOperations.getIntFromTwoBytes(data.get(9), data.get(8)) and 0xFFFF
            machineProductionDate =
                ByteOperations.shortToDate(ByteOperations.getIntFromTwoBytes(data.get(11), data.get(10)) and 0xFFFF)
            machineProductionDateUCHI =
                ByteOperations.shortToDate(
                    ByteOperations.getIntFromTwoBytes(
                        data.get(13),
                        data.get(12)
                    ) and 0xFFFF
                )
            unusedSecond = data.get(14).toInt()
            // BitSet.valueOf counts bits from the least significant, so a flag byte of 0xD0 (1101
            // 0000) sets bits 4, 6 and 7, enabling incasso, master PIN and reset support; other
            // bits are ignored.
            val flags = BitSet.valueOf(byteArrayOf(data.get(15)))
            var i = flags.nextSetBit(0)
            while (i >= 0) {
                when (i) {
                    6 -> isSupportsMasterPin = true
                    4 -> isHasIncasso = true
                    7 -> isSupportsResetFunction = true
                }
                i = flags.nextSetBit(i + 1)
            }
            setExtendedFrogData(data)
            // The device is stored last, so any parse exception leaves it null: connect then
            // returns false and the bluetoothDevice getter throws.
            bluetoothDeviceOrNull = bluetoothDevice
        } catch (e: Exception) {
            // Data shorter than the offsets read lands here, and the machine model is still built
            // from the fallback article number.
            articleNumber = Frog.MACHINE_PARSE_FAILED_ARTICEL_NUMBER
        }
        coffeeMachine = CoffeeMachineGenerator.buildCoffeeMachineFromFrog(articleNumber)
        Logger.debug("BLE", "NEW BlueFrog")

        // The settings loader wraps the adapter, so the adapter must be created first.
        bleAdapter = CoffeeMachineAdapterBle(coffeeMachine, uniqueName)
        settingsLoader = MachineSettingsLoader(bleAdapter, uniqueName)
    }

    companion object {
        // Interval between two stay-in-BLE requests
        private const val SLEEP_AFTER_STAY_IN_BLE: Long = 1000 * 6
        private const val TAG = "BlueFrog"
    }
}
