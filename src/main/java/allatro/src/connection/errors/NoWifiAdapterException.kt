package allatro.src.connection.errors

/**
 * Exception thrown when no WiFi adapter is present
 */
class NoWifiAdapterException : NoAdapterException()
