// Stand-in for the Flutter embedding (io.flutter; not served, needs the native engine): only the
// members this app calls. No Dart runs; DartExecutor carries channel messages in-process.
package io.flutter.plugin.common;

/**
 * A stream of events on a named channel. The other side starts it with the method call
 * "listen" and stops it with "cancel"; each event goes to that side as a one-element array, an
 * error as a FlutterException, the end of the stream as null.
 */
public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            private Sink active;

            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = (MethodCall) message;
                if ("listen".equals(call.method)) {
                    if (active != null) {
                        active.ended = true;
                        handler.onCancel(null);
                    }
                    active = new Sink();
                    handler.onListen(call.arguments, active);
                    reply.reply(new Object[]{null});
                } else if ("cancel".equals(call.method) && active != null) {
                    active.ended = true;
                    active = null;
                    handler.onCancel(call.arguments);
                    reply.reply(new Object[]{null});
                } else {
                    reply.reply(new FlutterException("error", "No active stream to cancel", null));
                }
            }
        });
    }

    private final class Sink implements EventSink {
        volatile boolean ended;

        @Override
        public void success(Object event) {
            if (!ended) messenger.send(name, new Object[]{event}, null);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended) messenger.send(name, new FlutterException(errorCode, errorMessage, errorDetails), null);
        }

        @Override
        public void endOfStream() {
            if (!ended) messenger.send(name, null, null);
            ended = true;
        }
    }
}
