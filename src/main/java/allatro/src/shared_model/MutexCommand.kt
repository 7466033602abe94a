/*
 * Describes one ordered write to the coffee machine service and turns it into a BleCommand,
 * optionally chained to a follow-up.
 */
package allatro.src.shared_model

import java.util.UUID
import allatro.src.connection.bluetooth.model.BleCommand
import allatro.src.connection.bluetooth.own.BluetoothGattCoffeeMachineCallbackImpl
import allatro.src.connection.bluetooth.own.ByteOperations

class MutexCommand(val order: Int, val commandHead: String, val commandBody: String, val characteristic: String, val name: String) {

    /**
     * For the barista-mode characteristic the body is parsed as hex after a leading 00; for any
     * other characteristic it is the character bytes of "0" followed by the body.
     */
    private fun getDataFromString(): ByteArray {
        return if (characteristic == BluetoothGattCoffeeMachineCallbackImpl.CM_BARISTA_MODE_CHARACTERISTIC_UUID.toString()) {
            ByteOperations.hexStringToByteArray("00$commandBody")
        } else {
            "0$commandBody".toByteArray()
        }
    }

    fun <T, S> getBleCommand(followup: BleCommand<T, S>?): BleCommand<T, S> {

        return BleCommand<T, S>(BleCommand.WRITE_MODE, BluetoothGattCoffeeMachineCallbackImpl.CM_SERVICE_UUID, UUID.fromString(characteristic), getDataFromString()).apply {
            followup?.let {
                setFollowUpCommand(it)
            }
        }
    }

}
