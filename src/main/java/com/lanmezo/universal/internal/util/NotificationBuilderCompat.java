package com.lanmezo.universal.internal.util;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

/**
 * Notification builder helpers across Android versions.
 */
public final class NotificationBuilderCompat {
    private NotificationBuilderCompat() {
    }

    /**
     * The short text at the side of a notification: the content info where the platform still
     * shows it (before Android 7), the sub text after.
     */
    @NonNull
    public static NotificationCompat.Builder setContentInfo(@NonNull NotificationCompat.Builder builder, CharSequence info) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return builder.setContentInfo(info);
        }
        return builder.setSubText(info);
    }
}
