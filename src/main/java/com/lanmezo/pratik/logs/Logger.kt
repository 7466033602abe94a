/*
 * A single Logger object forwards every level to android.util.Log under one fixed tag, inlined at
 * each call site.
 */
package com.lanmezo.pratik.logs

import android.util.Log

@Suppress("NOTHING_TO_INLINE")
object Logger {
    /**
     * The tag is the simple class name of this object, so every message is logged as "Logger".
     */
    val tag: String = this::class.java.simpleName
    @JvmOverloads inline fun v(message: String, throwable: Throwable? = null) { Log.v(tag, message, throwable) }
    @JvmOverloads inline fun d(message: String, throwable: Throwable? = null) { Log.d(tag, message, throwable) }
    @JvmOverloads inline fun i(message: String, throwable: Throwable? = null) { Log.i(tag, message, throwable) }
    @JvmOverloads inline fun w(message: String, throwable: Throwable? = null) { Log.w(tag, message, throwable) }
    @JvmOverloads inline fun e(message: String, throwable: Throwable? = null) { Log.e(tag, message, throwable) }
    @JvmOverloads inline fun wtf(message: String, throwable: Throwable? = null) { Log.wtf(tag, message, throwable) }
}
