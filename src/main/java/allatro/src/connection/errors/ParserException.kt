package allatro.src.connection.errors

/**
 * Exception thrown when Problem happened during Parsing
 */
class ParserException : Exception()
