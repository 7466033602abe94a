/*
 * Turns Bluetooth GATT callbacks during a firmware update into DfuUpdateMessage events on
 * Subjects.dfuUpdateMessagePublishSubject, and also passes each callback to the base class.
 * Service discovery publishes STATUS_CONNECTED or STATUS_ABORT, and so do timeouts and most failed
 * writes. A successful write to the control point characteristic is mapped from its hex value to a
 * stage. Each write to the packet characteristic raises a progress percentage measured against the
 * package total given to the constructor. Notifications and writes share numNotificationsReceived
 * and burstCounter under lock: each recognised notification counts up and resets burstCounter, and
 * every notification ends with notifyAll on lock.
 */
package allatro.src.connection.bluetooth.own

import androidx.compose.runtime.internal.StabilityInferred

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.bluetooth.interfaces.BluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGatt
import allatro.src.connection.bluetooth.interfaces.IBluetoothGattCharacteristic
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Connection

import kotlin.math.min

@StabilityInferred(parameters = 0)
class BluetoothGattDFUCallbackImpl(frog: BlueFrog, packageTotal: Long) :
    BasicBluetoothGattCallbackImpl(frog) {
    /**
     * Counts recognised notifications over the whole update, since nothing here resets it;
     * onCharacteristicWrite compares it with the count a written value expects.
     */
    private val numNotificationsReceived = AtomicInteger(0)
    /**
     * Number of successful writes to the packet characteristic so far; divided by packageTotal to
     * give progress.
     */
    private var packageCounter: Long = 0
    private var packageTotal: Float = 0.toFloat()

    init {
        encrypt = false
        // Stored as Float so the progress division below is done in floating point instead of
        // truncating Long division.
        this.packageTotal = packageTotal.toFloat()
    }

    /**
     * Reads the byte as unsigned hex, so 0x11 gives 17 and PACKET_NOTIFICATION, and any value
     * other than 1–6 or 17 gives UNKNOWN.
     */
    private fun matchDfuReturnValue(value: Byte): String {
        when (Integer.valueOf(ByteOperations.integerToHexAlwaysLengthTwo(value), 16)) {
            1 ->
                // SUCCESS
                return "SUCCESS"
            2 ->
                // INVALID_STATE
                return "INVALID_STATE"
            3 ->
                // NOT_SUPPORTED
                return "NOT_SUPPORTED"
            4 ->
                // DATA_SIZE_EXCEEDS_LIMIT
                return "DATA_SIZE_EXCEEDS_LIMIT"
            5 ->
                // CRC_ERROR
                return "CRC_ERROR"
            6 ->
                // OPERATION_FAILED
                return "OPERATION_FAILED"
            17 ->
                // PACKET_NOTIFICATION
                return "PACKET_NOTIFICATION"
            else ->
                // UNKNOWN
                return "UNKNOWN"
        }
    }

    /**
     * Falls back to the UUID text for any characteristic other than the two DFU ones.
     */
    override fun characteristicToString(uuid: UUID): String {
        return if (uuid.compareTo(DFU_CONTROL_POINT_CHARACTERISTIC) == 0)
            "DFU_CONTROL_POINT_CHARACTERISTIC"
        else if (uuid.compareTo(DFU_PACKET_CHARACTERISTIC) == 0)
            "DFU_PACKET_CHARACTERISTIC"
        else
            uuid.toString()
    }

    override fun onCharacteristicChanged(
        gatt: IBluetoothGatt,
        characteristic: IBluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        val data = characteristic.value
        // Each byte becomes two uppercase hex digits and is matched case-insensitively, so the
        // bytes 10 01 01 become "100101".
        val charValue = ByteOperations.byteArrayToHexString(data)
        Logger.debug(TAG, "DFU CHARACTERISTIC_CHANGE_STATE: $charValue")

        synchronized(lock) {
            // The three recognised values differ only in the status they publish: each one counts
            // a notification, publishes a message and resets burstCounter.
            if ("100101".equals(charValue, ignoreCase = true)) {
                numNotificationsReceived.incrementAndGet()
                Subjects.dfuUpdateMessagePublishSubject.onNext(
                    DfuUpdateMessage(
                        DfuUpdateMessage.STATUS_DFU_STARTED
                    )
                )
                burstCounter.set(0)
            } else if ("100201".equals(charValue, ignoreCase = true) || "0201".equals(
                    charValue,
                    ignoreCase = true
                )
            ) {
                numNotificationsReceived.incrementAndGet()
                Subjects.dfuUpdateMessagePublishSubject.onNext(
                    DfuUpdateMessage(
                        DfuUpdateMessage.STATUS_INIT_SENT
                    )
                )
                burstCounter.set(0)
            } else if ("100401".equals(charValue, ignoreCase = true)) {
                numNotificationsReceived.incrementAndGet()
                Subjects.dfuUpdateMessagePublishSubject.onNext(
                    DfuUpdateMessage(
                        DfuUpdateMessage.STATUS_VALIDATE
                    )
                )
                burstCounter.set(0)
            }

            // Checked apart from the match above: a first byte of 0x11 resets burstCounter again,
            // and any other first byte keeps lock held for 200 ms, which also delays the notifyAll
            // below.
            if (data[0].toInt() == 0x11) {
                burstCounter.set(0)
            } else {
                try {
                    Thread.sleep(200)
                } catch (e: InterruptedException) {
                }

            }
        }

        // Wakes every thread waiting on lock once the notification has been handled, including
        // after the 200 ms pause.
        synchronized(lock) {
            (lock as Object).notifyAll()
        }
    }

    override fun onCharacteristicWrite(
        gatt: IBluetoothGatt,
        characteristic: IBluetoothGattCharacteristic,
        status: Int
    ) {
        val charValue = ByteOperations.byteArrayToHexString(characteristic.value)

        var message: DfuUpdateMessage?
        if (status == BluetoothGatt.GATT_SUCCESS) {
            logAdvanced("DFU write return data: $charValue")

            // -1 means no expectation; numNotificationsReceived never goes below zero, so the
            // check below cannot pass for other values.
            var numExpectedNotifications = -1

            // A value starting with 0000 expects no notifications, 0201 expects one and 04 expects
            // three. For example, after writing 04 with two notifications received, 2 <= 3, so
            // burstCounter is set to MAX_BURST_VAL.
            if (charValue.startsWith("0000"))
                numExpectedNotifications = 0
            else if (charValue.equals("0201", ignoreCase = true))
                numExpectedNotifications = 1
            else if (charValue.equals("04", ignoreCase = true))
                numExpectedNotifications = 3

            synchronized(lock) {
                if (numNotificationsReceived.get() <= numExpectedNotifications) {
                    burstCounter.set(BasicBluetoothGattCallbackImpl.MAX_BURST_VAL)
                }
            }

            if (characteristic.uuid.compareTo(DFU_CONTROL_POINT_CHARACTERISTIC) == 0) {
                // Write values differ from notification values for the same stage: a start is
                // reported from 0104 here but from 100101 in onCharacteristicChanged.
                message = if ("0104".equals(charValue, ignoreCase = true))
                    DfuUpdateMessage(DfuUpdateMessage.STATUS_DFU_STARTED)
                else if ("0201".equals(charValue, ignoreCase = true)
                    || "100201".equals(charValue, ignoreCase = true)
                )
                    DfuUpdateMessage(DfuUpdateMessage.STATUS_INIT_SENT)
                else if ("100401".equals(charValue, ignoreCase = true))
                    DfuUpdateMessage(DfuUpdateMessage.STATUS_VALIDATE)
                else
                    null
            } else if (characteristic.uuid.compareTo(DFU_PACKET_CHARACTERISTIC) == 0) {
                packageCounter++
                val progressPercentage = min(100 / packageTotal * packageCounter, 100f)
                message = DfuUpdateMessage(
                    DfuUpdateMessage.STATUS_UPDATE,
                    progressPercentage
                )
            } else {
                message = null
            }

        } else if (status == GATT_ERROR && characteristic.uuid.equals(DFU_CONTROL_POINT_CHARACTERISTIC) && charValue.equals("05", ignoreCase = true)) {
            logAdvanced(
                "DFU write failed, but the update was successful and we show update" +
                        " successful message to the user!  \n" +
                        "Status=" + status + "  Characteristic=" + characteristic.uuid + "  CharacteristicData=" + charValue
            )
            message = null
        } else {
            // Any other failure aborts, including GATT_ERROR on another characteristic or with
            // another value.
            logAdvanced("DFU write failed")
            message = DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT)
        }

        // A message is null only for an unrecognised control point value, an unrelated
        // characteristic or the 05 case.
        if (message != null) {
            Subjects.dfuUpdateMessagePublishSubject.onNext(message)
        }

        // disconnect the user and pretend the status is GATT_SUCCESS
        // so the firmware update is reported as successful
        if (status == GATT_ERROR && characteristic.uuid == DFU_CONTROL_POINT_CHARACTERISTIC && charValue.equals(
                "05",
                ignoreCase = true
            )
        ) {
            Connection.disconnect()
            super.onCharacteristicWrite(
                gatt,
                characteristic,
                BluetoothGatt.GATT_SUCCESS
            )
        } else
            super.onCharacteristicWrite(gatt, characteristic, status)
    }

    override fun onServicesDiscovered(gatt: IBluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            try {
                // Blocks the callback thread for 2 s before announcing STATUS_CONNECTED; an
                // interrupt only prints the trace and the message is still sent.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val message = DfuUpdateMessage(DfuUpdateMessage.STATUS_CONNECTED, 0f)
            Subjects.dfuUpdateMessagePublishSubject.onNext(message)
        } else {
            // Failed discovery aborts the update with progress 0.
            val message = DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT, 0f)
            Subjects.dfuUpdateMessagePublishSubject.onNext(message)
        }
    }

    override fun onTimeout() {
        super.onTimeout()

        Logger.debug(TAG, "FROG_UPDATE_TIMEOUT")
        val message = DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT, 0f)
        Subjects.dfuUpdateMessagePublishSubject.onNext(message)
    }

    companion object {
        var TAG: String = "BluetoothGattDFUCallbackImpl"

        val DFU_SERVICE: UUID =
            UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123")
        /**
         * Characteristics are matched by comparing UUID values, so UUID objects created elsewhere
         * with the same text match these constants.
         */
        val DFU_CONTROL_POINT_CHARACTERISTIC: UUID =
            UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123")
        val DFU_PACKET_CHARACTERISTIC: UUID =
            UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123")
        val CHARACTERISTIC_UPDATE_NOTIFICATION_DESCRIPTOR_UUID: UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * The only failed-write status that gets the disconnect-and-success handling in
         * onCharacteristicWrite.
         */
        private val GATT_ERROR = 133
    }
}
