package allatro.src.connection.errors

/**
 * Represents Exceptions of incompatible versions of Coffee machines or missing Functionality inside the protocol
 * @param msg text of exception
 */
class BluetoothConnectionException(msg: String) : Exception(msg) {
}
