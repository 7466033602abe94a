/*
 * Lists named connection states as plain enum constants with no values.
 */
package allatro.src.connection.enums

enum class ConnectionState {
    DISCONNECTED, SCANNING, SCANNING_STOPPED_WITH_DEVICE, CONNECTED, SCANNING_STOPPED_WITHOUT_DEVICE, ON_CONNECTION_NEAR_TIMEOUT, CONNECTING
}
