package allatro.src.connection.errors

/**
 * Exception thrown when pin is not correctly set
 */
class IllegalPinException : Exception()
