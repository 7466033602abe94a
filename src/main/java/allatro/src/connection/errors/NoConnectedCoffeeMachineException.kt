package allatro.src.connection.errors

/**
 * Exception is thrown if no Coffee machine is connected
 */
class NoConnectedCoffeeMachineException : Exception()
