package com.lanmezo.pratik.extensions

/** A text that can't be read as the JSON it should hold. */
class JsonException(message: String, cause: Throwable? = null) : Exception(message, cause)
