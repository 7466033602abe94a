// Stand-in for the Flutter embedding (io.flutter; not served, needs the native engine): only the
// members this app calls. No Dart runs; DartExecutor carries channel messages in-process.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.localization.LocalizationPlugin;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final LocalizationPlugin localizationPlugin = new LocalizationPlugin(dartExecutor);

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public LocalizationPlugin getLocalizationPlugin() {
        return localizationPlugin;
    }
}
