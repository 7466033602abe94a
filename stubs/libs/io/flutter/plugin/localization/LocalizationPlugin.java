// Stand-in for the Flutter embedding (io.flutter; not served, needs the native engine): only the
// members this app calls. No Dart runs; DartExecutor carries channel messages in-process.
package io.flutter.plugin.localization;

import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/** Tells the Dart side the device's locales, four strings each (language, country, script, variant). */
public class LocalizationPlugin {
    private final MethodChannel channel;

    public LocalizationPlugin(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "flutter/localization");
    }

    public void sendLocalesToFlutter(Configuration config) {
        LocaleList locales = config.getLocales();
        List<String> data = new ArrayList<>();
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);
            data.add(locale.getLanguage());
            data.add(locale.getCountry());
            data.add(locale.getScript());
            data.add(locale.getVariant());
        }
        channel.invokeMethod("setLocale", data);
    }
}
