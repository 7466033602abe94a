/*
 * Wraps a platform descriptor, exposing its UUID, a value setter and the platform's
 * enable-notification bytes.
 */
package allatro.src.bluetooth

import android.bluetooth.BluetoothGattDescriptor as AndroidBluetoothGattDescriptor

import java.util.UUID

import allatro.src.connection.bluetooth.interfaces.IBluetoothGattDescriptor

class BluetoothGattDescriptor(val androidBluetoothGattDescriptor: AndroidBluetoothGattDescriptor) :
    IBluetoothGattDescriptor {
    /**
     * Set this as the value, then call writeDescriptor so the device starts sending notifications.
     */
    override val enableNotificationValueConstant: ByteArray get() =
        AndroidBluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

    override val uuid: UUID get() = androidBluetoothGattDescriptor.uuid

    override fun setValue(value: ByteArray) = androidBluetoothGattDescriptor.setValue(value)
}
