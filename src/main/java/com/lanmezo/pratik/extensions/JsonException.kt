package com.lanmezo.pratik.extensions

/**
 * A JSON text could not be read.
 */
class JsonException(message: String, cause: Throwable) : Exception(message, cause)
