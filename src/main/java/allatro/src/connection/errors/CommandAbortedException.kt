package allatro.src.connection.errors

/**
 * Exception, when Aborted Command is received from coffee machine
 * @param message error message describing exception occurrence
 */
class CommandAbortedException(message: String) : Exception(message)
