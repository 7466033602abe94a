/*
 * Builds a plain TextView on the fly and shows it in a popup below the anchor. It holds either the
 * location stored in the session's parameters or a request message when there is no session or
 * location.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;
import com.lanmezo.universal.model.Session;

import java.util.Locale;

/**
 * A small window at the location button: the last location the other side sent, or the
 * location request's text while none came.
 */
final class GpsPopupWindow {
    private GpsPopupWindow() {
    }

    static void show(@NonNull Activity activity, @Nullable Session session, @NonNull View anchor) {
        final Location location = session != null ? session.parameters.lastLocation : null;
        final TextView text = new TextView(activity);
        // 12 dp in pixels: at density 2.0 this is 24 px.
        final int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(0xEEFFFFFF);
        text.setTextColor(0xFF000000);
        if (location != null) {
            // Locale.US keeps a dot as the decimal separator; latitude 48.8566, longitude 2.3522
            // and accuracy 5.4 give "48.856600, 2.352200 (± 5 m)".
            text.setText(String.format(Locale.US, "%.6f, %.6f (± %.0f m)",
                    location.getLatitude(), location.getLongitude(), location.getAccuracy()));
        } else {
            text.setText(R.string.universal_location_request);
        }
        final PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Focusable and outside-touchable, so a touch outside closes the popup.
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }
}
