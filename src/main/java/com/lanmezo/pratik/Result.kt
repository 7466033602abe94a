/*
 * Wraps either a success value or an error value; being sealed, it allows exhaustive when
 * branches.
 */
package com.lanmezo.pratik

sealed class Result<out Success, out Error> {
    /**
     * Inside these declarations, the type parameters Success and Error shadow the class names.
     */
    data class Success<Success, Error>(val success: Success) : Result<Success, Error>()
    data class Error<Success, Error>(val error: Error) : Result<Success, Error>()
}
