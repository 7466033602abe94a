/*
 * Adapts two lambdas to Flutter's EventChannel.StreamHandler, forwarding listen and cancel calls
 * with their arguments unchanged.
 */
package ch.zenrizo.joe.flutter

import io.flutter.plugin.common.EventChannel

class StreamHandler(
    val _onListen: (Any?, EventChannel.EventSink?) -> Unit,
    val _onCancel: (Any?) -> Unit
) : EventChannel.StreamHandler {
    override fun onCancel(arguments: Any?) {
        _onCancel(arguments)
    }

    /**
     * The sink may be null and is passed on as is.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        _onListen(arguments, events)
    }
}
