package ch.zenrizo.joe

import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/** Polls [done] while the main looper runs (the app posts to it), up to [ms]. */
fun awaitMain(ms: Long = 15000, done: () -> Boolean): Boolean {
    val until = System.currentTimeMillis() + ms
    while (!done() && System.currentTimeMillis() < until) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
    return done()
}

/** Runs a suspending call off the main thread while the main looper keeps running. */
fun <T> offMain(ms: Long = 15000, block: suspend () -> T): T? {
    var result: Result<T>? = null
    val thread = Thread { result = runCatching { runBlocking { block() } } }.apply { isDaemon = true; start() }
    awaitMain(ms) { !thread.isAlive }
    return result?.getOrThrow()
}
