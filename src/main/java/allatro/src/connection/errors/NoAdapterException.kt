package allatro.src.connection.errors

/**
 * Exception when no default Adapter is present
 */
open class NoAdapterException : Exception()
