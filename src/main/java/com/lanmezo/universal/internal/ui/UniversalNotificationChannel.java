/*
 * Each constant describes one notification channel as a string resource for its id, another for
 * its display name, and an importance level. create() builds a NotificationChannel and registers
 * it with NotificationManager on API 26 and later, and does nothing on earlier versions.
 * UniversalNotification calls create before building a notification and passes id(context) to the
 * builder, so both sides resolve the same channel id string. RINGTONE overrides channel() to add
 * the default ringtone and vibration.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.R;

public enum UniversalNotificationChannel {
    /**
     * Highest importance, for incoming-call notifications that must sound and appear at once.
     */
    RINGTONE(R.string.universal_incoming_call_notification_channel_id, R.string.universal_incoming_call_notification_channel_name, NotificationManager.IMPORTANCE_MAX) {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        NotificationChannel channel(@NonNull Context context) {
            NotificationChannel channel = super.channel(context);
            Uri ringtoneUri = UniversalNotification.findDefaultRingtone(context);
            // Ringtone usage plays the sound through the ringer's volume rather than the
            // notification volume.
            channel.setSound(ringtoneUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
            channel.enableVibration(true);
            return channel;
        }
    },
    MEDIA_UPLOADER(R.string.universal_media_uploader_notification_channel_id, R.string.universal_media_uploader_notification_channel_name, NotificationManager.IMPORTANCE_LOW),
    OFFLINE_MEDIA_UPLOADER(R.string.universal_offline_media_uploader_notification_channel_id, R.string.universal_offline_media_uploader_notification_channel_name, NotificationManager.IMPORTANCE_HIGH),
    DEFAULT(R.string.universal_default_notification_channel_id, R.string.universal_default_notification_channel_name, NotificationManager.IMPORTANCE_DEFAULT),
    DEFAULT_HIGH(R.string.universal_default_high_notification_channel_id, R.string.universal_default_high_notification_channel_name, NotificationManager.IMPORTANCE_HIGH),
    DEFAULT_LOW(R.string.universal_default_low_notification_channel_id, R.string.universal_default_low_notification_channel_name, NotificationManager.IMPORTANCE_LOW);

    @StringRes
    private int getName() {
        return name;
    }

    @SuppressLint("NewApi")
    public void create(@NonNull Context context) {
        // The SuppressLint above relies on this version check, because channel() needs API 26.
        if (!SdkUtilsKt.isAtLeastSdk26()) return;
        create(context, channel(context));
    }

    @StringRes
    public int id() {
        return id;
    }

    /**
     * This holds the string resource id, not the channel id itself; id(context) resolves the
     * actual string.
     */
    @StringRes
    private final int id;

    @StringRes
    private final int name;

    private final int importance;

    UniversalNotificationChannel(@StringRes int id, @StringRes int name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    NotificationChannel channel(@NonNull Context context) {
        // The base channel takes only id, name and importance. Subclasses such as RINGTONE add
        // settings to the object this returns.
        return new NotificationChannel(id(context), getName(context), importance);
    }

    private CharSequence getName(@NonNull Context context) {
        return context.getText(name);
    }

    public String id(@NonNull Context context) {
        return context.getString(id);
    }

    @SuppressLint("NewApi")
    private static void create(@NonNull Context context, @NonNull NotificationChannel channel) {
        if (!SdkUtilsKt.isAtLeastSdk26()) return;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering a channel id that already exists keeps the sound and importance it was first
        // created with, so later changes in channel() do not reach installed apps.
        mNotificationManager.createNotificationChannel(channel);
    }
}
