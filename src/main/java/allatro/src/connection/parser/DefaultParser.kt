package allatro.src.connection.parser

/**
 * Parser returning the default value given in the constructor for every response.
 */
class DefaultParser<T>(private val value: T) : Parser<T>() {
    /**
     * Response text is ignored; every response yields the constructor value.
     */
    override fun parseResponse(response: String): T {
        return value
    }

    override fun applyResults(result: T) {}
}
