package allatro.src.connection.errors

/**
 * Exception thrown when frog is not correctly set
 */
class IllegalFrogException : Exception {
    /**
     * Exception thrown when frog is not correctly set
     */
    constructor() : super()

    /**
     * Exception thrown when frog is not correctly set
     */
    constructor(error: String) : super(error)
}
