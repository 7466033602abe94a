package allatro.src.connection.errors

/**
 * Exception thrown when Bluetooth adapter is not included in the system
 */
class NoBleAdapterException : Exception()
