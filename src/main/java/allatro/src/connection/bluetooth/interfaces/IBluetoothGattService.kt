package allatro.src.connection.bluetooth.interfaces

import java.util.UUID

/**
 * getCharacteristic returns null when this service has no characteristic with that UUID.
 */
interface IBluetoothGattService {
    /**
     * Returns a characteristic with a given UUID out of the list of
     * characteristics offered by this IBluetoothGattService.
     * <p>
     * If multiple instances of the same characteristic exist, the first instance
     * is returned.
     *
     * @param uuid UUID of the characteristic to retrieve.
     * @return IBluetoothGattCharacteristic corresponding to the UUID.
     */
    fun getCharacteristic(uuid: UUID): IBluetoothGattCharacteristic?
}
