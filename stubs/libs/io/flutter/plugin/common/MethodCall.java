// Stand-in for the Flutter embedding (io.flutter; not served, needs the native engine): only the
// members this app calls. No Dart runs; DartExecutor carries channel messages in-process.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
