package ch.zenrizo.joe.utils.extensions

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Works like `mapLatest`, but each value is mapped to a Flow whose values are
 * forwarded. A new value cancels the collection of the Flow created for the
 * preceding input.
 */
fun <T, R> Flow<T>.cancellingMap(transform: suspend (T) -> Flow<R>): Flow<R> =
    channelFlow {
        var previousFlow: Job? = null

        collect { value ->
            val newFlow = transform(value)
            // Cancel the previous Flow
            previousFlow?.cancel()
            // Each inner Flow runs in the channelFlow scope, and the one before is cancelled
            // first, so only the latest forwards values.
            previousFlow = newFlow.onEach {
                send(it)
            }.launchIn(this)
        }
    }
