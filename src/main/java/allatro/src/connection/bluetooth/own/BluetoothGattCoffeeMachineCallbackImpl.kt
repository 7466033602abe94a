/*
 * Handles GATT callbacks for a coffee machine on top of the shared base callback: it names the
 * machine's service and characteristic UUIDs, keeps two repeating read commands (machine status
 * and product progress) whose parsers push results into the frog, and adds the machine-specific
 * steps when the command queue starts. The status and progress commands are built as fields, get
 * their parsers in the init block, and are enqueued in startQueueHandler. Their completion
 * subjects are exposed for observers. Writes to the P-mode characteristic are inspected so that a
 * bootloader switch disconnects the machine, restarts scanning and is passed to the base class as
 * a success.
 */
package allatro.src.connection.bluetooth.own

import ch.zenrizo.joe.BuildConfig

import io.reactivex.subjects.MaybeSubject

import java.io.UnsupportedEncodingException
import java.util.UUID

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.CryptoUtil
import allatro.src.connection.bluetooth.interfaces.BluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCharacteristic
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.parser.CoffeeMachineBleCommandParser
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.connection.common.ScanManager
import allatro.src.connection.common.Status
import allatro.src.connection.parser.ProgressParser
import allatro.src.connection.parser.StatusParser

internal class BluetoothGattCoffeeMachineCallbackImpl(frog: BlueFrog) : BasicBluetoothGattCallbackImpl(frog) {

    /**
     * Repeating read of the machine status at read-loop priority, with a 1000 ms delay after each
     * run; its parser is set in init.
     */
    private val statusCommand = BleCommand<Status, Status>(BleCommand.READ_MODE, CM_SERVICE_UUID, CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID, null)
            .setReschedule(true)
            .setPriority(BleCommand.PRIORITY_READ_LOOP)
            .setDelayAfterInMilis(1000)
    /**
     * Same setup as statusCommand, but reads product progress.
     */
    private val progressCommand = BleCommand<Progress, Progress>(BleCommand.READ_MODE, CM_SERVICE_UUID, CM_PRODUCT_PROGRESS_CHARACTERISTIC_UUID, null)
            .setReschedule(true)
            .setPriority(BleCommand.PRIORITY_READ_LOOP)
            .setDelayAfterInMilis(1000)

    companion object {
        val TAG = "BluetoothGattCoffeeMachineCallbackImpl"
        // Milliseconds the write callback blocks before it disconnects after a bootloader command.
        val BOOTLOADER_WAIT_TIME = 5000;
        //service
        val CM_SERVICE_UUID = UUID.fromString("5a401523-ab2e-2548-c435-08c300000710")
        val CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID = UUID.fromString("5a401524-ab2e-2548-c435-08c300000710")
        val CM_SERVICE_ABOUT_MACHINE_CHARACTERISTIC_UUID = UUID.fromString("5A401531-AB2E-2548-C435-08C300000710")
        val CM_START_PRODUCT_CHARACTERISTIC_UUID = UUID.fromString("5a401525-ab2e-2548-c435-08c300000710")
        val CM_UPDATE_PRODUCT_CHARACTERISTIC_UUID = UUID.fromString("5a401528-ab2e-2548-c435-08c300000710")
        val CM_PRODUCT_PROGRESS_CHARACTERISTIC_UUID = UUID.fromString("5a401527-ab2e-2548-c435-08c300000710")
        val CM_P_MODE_CHARACTERISTIC_UUID = UUID.fromString("5a401529-ab2e-2548-c435-08c300000710")
        val CM_P_MODE_READ_CHARACTERISTIC_UUID = UUID.fromString("5a401538-ab2e-2548-c435-08c300000710")
        val CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID = UUID.fromString("5A401533-ab2e-2548-c435-08c300000710")
        val CM_STATISTICS_DATA_CHARACTERISTIC_UUID = UUID.fromString("5A401534-ab2e-2548-c435-08c300000710")
        val CM_BARISTA_MODE_CHARACTERISTIC_UUID = UUID.fromString("5a401530-ab2e-2548-c435-08c300000710")
        // Every constant is checked in turn and the last match wins. Since the UUIDs are distinct,
        // at most one can match. A UUID outside this set returns "not defined". UUID.fromString
        // ignores case, so the upper-case constants compare equal to their lower-case forms.
        fun getNameForUuid(uuid: UUID): String {
            var toReturn = "not defined"
            if (uuid == CM_SERVICE_UUID) toReturn = "CM_SERVICE_UUID"

            if (uuid == CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID) toReturn = "CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID"
            if (uuid == CM_SERVICE_ABOUT_MACHINE_CHARACTERISTIC_UUID) toReturn = "CM_SERVICE_ABOUT_MACHINE_CHARACTERISTIC_UUID"
            if (uuid == CM_START_PRODUCT_CHARACTERISTIC_UUID) toReturn = "CM_START_PRODUCT_CHARACTERISTIC_UUID"
            if (uuid == CM_UPDATE_PRODUCT_CHARACTERISTIC_UUID) toReturn = "CM_UPDATE_PRODUCT_CHARACTERISTIC_UUID"
            if (uuid == CM_PRODUCT_PROGRESS_CHARACTERISTIC_UUID) toReturn = "CM_PRODUCT_PROGRESS_CHARACTERISTIC_UUID"
            if (uuid == CM_P_MODE_CHARACTERISTIC_UUID) toReturn = "CM_P_MODE_CHARACTERISTIC_UUID"
            if (uuid == CM_P_MODE_READ_CHARACTERISTIC_UUID) toReturn = "CM_P_MODE_READ_CHARACTERISTIC_UUID"
            if (uuid == CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID) toReturn = "CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID"
            if (uuid == CM_STATISTICS_DATA_CHARACTERISTIC_UUID) toReturn = "CM_STATISTICS_DATA_CHARACTERISTIC_UUID"
            if (uuid == CM_BARISTA_MODE_CHARACTERISTIC_UUID) toReturn = "CM_BARISTA_MODE_CHARACTERISTIC_UUID"
            return toReturn
        }
    }

    /**
     * Runs after the command properties above are initialized, because Kotlin runs initializers
     * and init blocks in declaration order; this is why the commands already exist here.
     */
    init {
        statusCommand.parser = StatusParser(null, frog.coffeeMachine, frog.updateStatus)
        progressCommand.parser = ProgressParser(null, frog.coffeeMachine, frog.updateProgress, true)
    }

    /**
     * Labels are padded to the same width so log columns line up. CM_SERVICE_UUID and any unknown
     * UUID fall through to the raw UUID string.
     */
    override fun characteristicToString(uuid: UUID): String {
        return when (uuid) {
            CM_SERVICE_MACHINE_STATUS_CHARACTERISTIC_UUID -> "CM status              "
            CM_SERVICE_ABOUT_MACHINE_CHARACTERISTIC_UUID -> "About CM               "
            CM_START_PRODUCT_CHARACTERISTIC_UUID -> "Product start          "
            CM_UPDATE_PRODUCT_CHARACTERISTIC_UUID -> "Update product progress"
            CM_PRODUCT_PROGRESS_CHARACTERISTIC_UUID -> "Product progress       "
            CM_P_MODE_CHARACTERISTIC_UUID -> "PMode Write            "
            CM_P_MODE_READ_CHARACTERISTIC_UUID -> "PMode Read             "
            CM_STATISTICS_COMMAND_CHARACTERISTIC_UUID -> "Statistics command     "
            CM_STATISTICS_DATA_CHARACTERISTIC_UUID -> "Statistics data        "
            CM_BARISTA_MODE_CHARACTERISTIC_UUID -> "Lock                   "
            else -> uuid.toString()
        }
    }

    /**
     * Emits when the progress read command completes, as decided by the command's own handling.
     */
    fun getProgressSubject(): MaybeSubject<Progress> = progressCommand.completedSubject

    fun getStatusSubject(): MaybeSubject<Status> = statusCommand.completedSubject

    override fun onCharacteristicWrite(gatt: IBluetoothGatt, characteristic: IBluetoothGattCharacteristic, status: Int) {
        var isBootloader = false
        // a write that switches the machine to the bootloader is reported as successful, whatever its actual status
        try {
            // The written value is transformed with the frog's key before inspection, so the
            // marker check runs on the transformed bytes.
            val transformBytes = CryptoUtil.transformBytes(characteristic.value, this.frog.key)
            val hexContent = ByteOperations.byteArrayToHexString(transformBytes)
            if (characteristic.uuid.compareTo(CM_P_MODE_CHARACTERISTIC_UUID) == 0) {
                if (hexContent.length >= 4) {
                    // Only the last four hex digits, i.e. the final two bytes, are examined.
                    // Because this substring is exactly four characters long, contains matches
                    // only when it equals "7FA5".
                    val substring = hexContent.substring(hexContent.length - 4)
                    if (substring.contains("7FA5")) {
                        isBootloader = true
                        this.stoppingForBootloader = true
                        Logger.logAdvanced(TAG, "bootloader command actual status: " + status + " but we will fake it as " + BluetoothGatt.GATT_SUCCESS)
                        try {
                            // Blocks the thread that delivered this callback for the full wait. If
                            // it is interrupted, the stack trace is printed and the disconnect
                            // still goes ahead.
                            Thread.sleep(BOOTLOADER_WAIT_TIME.toLong())
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        Connection.disconnect()
                        ScanManager.getInstance().start()
                    }
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // If transformBytes throws UnsupportedEncodingException, isBootloader stays false and the
        // real status is passed on.
        super.onCharacteristicWrite(gatt, characteristic, if (isBootloader) BluetoothGatt.GATT_SUCCESS else status)
    }

    override fun startQueueHandler() {
        super.startQueueHandler()
        Logger.debug("CommunicationBLE", "start Queue Handler")

        // On POS builds none of these commands is queued here; only the base queue handler starts.
        if(!BuildConfig.IS_POS) {
            enqueueCommand(CoffeeMachineBleCommandParser.aboutMachineBleCommand(this.frog))
        }
        // Reads the connection's frog, which can be null, instead of this.frog; a null frog counts
        // as not requiring a PIN, and the result is only logged.
        val frog = Connection.frog
        if (frog?.requiresPin() == true) {
            Logger.debug(TAG, "MACHINE REQUIRES A PIN")
        }

        if(!BuildConfig.IS_POS) {
            // Queued after the about-machine command, so the status and progress read loops join
            // the queue behind it.
            enqueueCommand(statusCommand)
            enqueueCommand(progressCommand)
        }
    }
}
