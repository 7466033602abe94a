/*
 * Extensions that post a lambda or Runnable to the main looper through a new Handler on each call,
 * so the work is queued rather than run inline, even on the main thread.
 */
@file:JvmName("Runnables")

package com.lanmezo.universal.util

import android.os.Handler
import android.os.Looper

internal fun (() -> Unit).postOnMainThread() {
    Handler(Looper.getMainLooper()).post { this() }
}

internal fun Runnable.postOnMainThread() {
    Handler(Looper.getMainLooper()).post { run() }
}
