package allatro.src.shared_helpers

import io.reactivex.Maybe
import kotlinx.coroutines.reactive.awaitFirstOrNull

/**
 * Suspendable wrapper method to the [Maybe] object.
 * @receiver Maybe<T: Any>
 * @return [T]
 */
suspend fun <T : Any> Maybe<T>.toSuspend(): T? {
    // Converting to Flowable lets awaitFirstOrNull be used. An empty Maybe yields null, and an
    // error is rethrown at the suspension point.
    val flowable = this.toFlowable()
    return flowable.awaitFirstOrNull()
}

/**
 * Suspendable wrapper method to the [Maybe] object.
 * @receiver Maybe<T: Any>
 * @return suspend () -> T?
 */
fun <T : Any> Maybe<T>.toSuspendFun(): suspend () -> T? {
    // Nothing subscribes until the lambda is invoked, and each invocation subscribes again.
    return { this.toSuspend() }
}

/**
 * Forwards complete events if an error event occurs.
 * @receiver Maybe<T: Any>
 * @return [T]
 */
suspend fun <T : Any> Maybe<T>.toSuspendOnErrorNull(): T? = this
    .onErrorComplete()
    .toSuspend()
