package com.lanmezo.libraries.rx

import io.reactivex.rxjava3.core.Observable

/** A value or none, for streams that can't carry null. */
class Optional<T : Any> private constructor(val value: T?) {
    fun isPresent() = value != null

    companion object {
        @JvmStatic
        fun <T : Any> ofNullable(value: T?): Optional<T> = Optional(value)
    }
}

/** Passes the values that are present and drops the empty ones. */
fun <T : Any> Observable<Optional<T>>.filterIfPresent(): Observable<T> =
    filter { it.isPresent() }.map { it.value!! }
