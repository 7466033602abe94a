/*
 * Turns Sandwich failure results into message strings and classifies error text. getFailureMessage
 * dispatches on the kind of failure, and each branch falls back step by step to UNKNOWN_ERROR. The
 * String checks lowercase the text and look for fixed phrases, returning false for null.
 */
package ch.zenrizo.joe.api

import ch.zenrizo.joe.UNKNOWN_ERROR

import com.skydoves.sandwich.ApiResponse

import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

fun <T> ApiResponse.Failure.Error<T>.getErrorMessage(): String {
    // An OkHttp body can be read only once, so reading errorBody here consumes it, and a later
    // read of the same body will not return the text again.
    return this.errorBody?.string() ?: this.response.message() ?: UNKNOWN_ERROR
}

fun <T> ApiResponse.Failure.Exception<T>.getExceptionMessage(): String {
    // Connectivity failures are checked before any message, so an UnknownHostException, for
    // example, yields NO_INTERNET_CONNECTION even when it carries its own message.
    if (exception.isNoInternetException()) return NO_INTERNET_CONNECTION

        return message ?: exception.message ?: UNKNOWN_ERROR
    }

fun <T> ApiResponse.Failure<T>.getFailureMessage(): String {
    return when (this) {
        is ApiResponse.Failure.Error<T> -> this.getErrorMessage()
        is ApiResponse.Failure.Exception<T> -> this.getExceptionMessage()
    }
}

fun Throwable.isNoInternetException(): Boolean {
    return this is UnknownHostException ||
            this is ConnectException ||
            this is SSLException ||
            this is SocketException
}

fun String?.isNotFound(): Boolean {
    // The constants are all lower case, so lowercasing the input makes the match case-insensitive.
    return this?.lowercase()?.contains(NOT_FOUND) ?: false
}

/**
 * Any text that matches this also matches isNotFound, because RECORD_NOT_FOUND contains NOT_FOUND.
 */
fun String?.isRecordNotFound(): Boolean {
    return this?.lowercase()?.contains(RECORD_NOT_FOUND) ?: false
}

fun String?.isUpToDate(): Boolean {
    return this?.lowercase()?.contains(MOST_UP_TO_DATE) ?: false
}

const val NO_INTERNET_CONNECTION = "No internet connection"
const val MOST_UP_TO_DATE = "in the db is the most up to date"
const val RECORD_NOT_FOUND = "record not found"
const val NOT_FOUND = "not found"
