package allatro.src.connection.errors

/**
 * Exception thrown when machine is not supported by the protocol
 */
class MachineNotSupportedException : Exception()
