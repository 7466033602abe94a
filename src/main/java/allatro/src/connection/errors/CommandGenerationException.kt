package allatro.src.connection.errors

/**
 * When Commands cannot be generated due to incorrect information exception is thrown
 */
class CommandGenerationException() : Exception()
