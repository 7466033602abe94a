// Stand-in for the Flutter embedding (io.flutter; not served, needs the native engine): only the
// members this app calls. No Dart runs; DartExecutor carries channel messages in-process.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** The assets folder that would hold the compiled Dart bundle. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
