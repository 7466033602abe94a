/*
 * Extension helpers for hex formatting, MD5 hashing of a stream and coroutine flow utilities. The
 * cascading helpers launch work as a job in a given scope and suspend on join, cancelling that job
 * afterwards or when the join throws, such as when the caller is cancelled.
 */
package allatro.src.shared_helpers

import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//Bytes
fun Int.toHexString() = String.format("%02X", this)
/**
 * Masking keeps only the low byte, so -1 formats as "FF" rather than "FFFFFFFF".
 */
fun Int.toHexString2() = String.format("%02X", this and 0xFF)
fun Int.toHexString4() = String.format("%04X", this and 0xFFFF)
/**
 * Each character code is formatted with at least two uppercase digits, so "AB" gives "4142".
 */
fun String.toHexString() = map { it.code.toHexString() } .fold("") { acc, r -> acc + r}

suspend inline fun<T> Flow<T>.collectWithCascadingCancel(scope: CoroutineScope) {
    //Collects in the given scope; the job is cancelled once joined or if joining fails
    val job = scope.launch {
        collect()
    }

    try {
        job.join()
    } catch (e: Throwable) {
        job.cancel()
        throw e
    }

    job.cancel()
}

fun<T> Flow<T>.onEachCatchingCancellation(action: suspend (T) -> Unit) = onEach {
    //CancellationException thrown by the action is swallowed
    try {
        action(it)
    } catch (e: CancellationException) {

    }
}

inline fun<T> Flow<T>.consecutive(n: Int, crossinline predicate: (T) -> Boolean): Flow<T> {
    // The counter lives outside the flow builder, so every collection of the returned flow shares
    // it.
    var counter = 0
    return flow {
        collect {
            if (predicate(it)) {
                counter++
            } else {
                counter = 0
            }

            // Only the run that reaches exactly n emits; with n = 2 and three matching items in a
            // row, only the second is emitted.
            if (counter == n) {
                emit(it)
            }
        }
    }
}

suspend fun<T> Flow<T>.firstWithCascadingCancel(scope: CoroutineScope, lambda: suspend (T) -> Boolean) {
    val job = scope.launch {
        first(lambda)
    }

    try {
        job.join()
    } catch (e: Throwable) {
        job.cancel()
        throw e
    }

    job.cancel()
}

suspend  inline fun runInOtherScopeWithCascadingCancel(scope: CoroutineScope, crossinline lambda: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.Default) {
        val job = scope.launch {
            // The lambda's receiver is the withContext scope, not the launched job's own scope.
            lambda(this@withContext)
        }

        try {
            job.join()
        } catch (e: Throwable) {
            job.cancel()
            throw e
        }

        job.cancel()
    }
}

fun InputStream?.hashMD5(): String? {
    this?.let {
        // The whole stream is read into memory before hashing.
        val digest = this.readBytes()?.let { MessageDigest.getInstance("MD5").digest(it) }

        digest?.let {
            var md5Sum = ""
            for (i in digest.indices) {
                // Each byte becomes two lowercase hex digits, giving a 32-character sum.
                md5Sum += "%02x".format(digest[i])
            }
            return md5Sum
        }
    } ?: return null
}
