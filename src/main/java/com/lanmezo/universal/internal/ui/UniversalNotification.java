/*
 * Each constant builds and posts one kind of notification in show(args): it registers its channel
 * through UniversalNotificationChannel, builds with NotificationCompat, and posts through notify
 * under the constant's resource id. A tag can also be passed so that several notifications of one
 * kind coexist. PING and GUEST_READY read args[0] and return without posting when it is not the
 * message type they expect. GUEST_READY keeps a map, keyed by the guest's pincode, of timeout
 * runnables posted on Universal.uiHandler(), and its cancel removes each notification together
 * with its runnable. In an instant app nothing is posted, but GUEST_READY still schedules its
 * timeout.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanmezo.pratik.InstantAppWrapper;
import com.lanmezo.pratik.extensions.PendingIntents;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.UniversalAgentCallPendingActivity;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.fcm.messages.Ping;
import com.lanmezo.universal.fcm.messages.Test;
import com.lanmezo.universal.scenario.steps.ConnectionStep;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Keep
public enum UniversalNotification {
    OVERLAY_PERMISSION_REQUIRED(R.id.universal_overlay_permission_notification_id) {

        // Low-importance channel, since this notice only points the user to a settings screen.
        private final UniversalNotificationChannel CHANNEL = UniversalNotificationChannel.DEFAULT_LOW;

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void show(@NonNull Context context, @Nullable Object... args) {
            // The channel is registered before the builder is given its id, so on API 26 and later
            // the id names an existing channel. Below API 26 this call does nothing.
            CHANNEL.create(context);
            // The "package:" URI opens the overlay permission screen for this app's own package
            // rather than the list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL.id(context))
                    .setLargeIcon(getLargeIcon(context))
                    .setSmallIcon(R.drawable.universal_ic_voice_chat_24dp)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setColor(ContextCompat.getColor(context, R.color.universal_colorNotification))
                    .setContentTitle(context.getText(R.string.universal_notification_overlay_title))
                    .setContentText(context.getText(R.string.universal_notification_overlay_text))
                    .setContentIntent(PendingIntents.getCompatPendingIntentActivity(context, 0, intent, 0))
                    .setAutoCancel(true)
                    .setLocalOnly(true)
                    .setCategory(NotificationCompat.CATEGORY_STATUS);
            notify(context, builder.build());
        }

    },
    PING(R.id.universal_ping_notification_id) {

        private final UniversalNotificationChannel CHANNEL = UniversalNotificationChannel.DEFAULT_HIGH;

        // Ping text is HTML and is parsed in legacy mode. A null field stays null, so the title or
        // text is left empty.
        private Spanned fromHtml(@Nullable String html) {
            return html != null ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : null;
        }

        @Override
        public void show(@NonNull Context context, @Nullable Object... args) {
            // A null or empty args array gives a null message, which matches neither type below
            // and returns early.
            Object message = (args != null) && (args.length > 0) ? args[0] : null;
            @DrawableRes int smallIcon;
            CharSequence title;
            CharSequence text;
            if (message instanceof Ping) {
                smallIcon = R.drawable.universal_ic_cloud_done_white_24dp;
                title = fromHtml(((Ping)message).title());
                text = fromHtml(((Ping)message).text());
            }
            else if (message instanceof Test) {
                smallIcon = R.drawable.universal_ic_whatshot_24dp;
                title = ((Test)message).title();
                text = ((Test)message).text();
            }
            else {
                // For an unknown type or null, neither a channel nor a notification is created.
                return;
            }
            CHANNEL.create(context);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL.id(context))
                    .setLargeIcon(getLargeIcon(context))
                    .setSmallIcon(smallIcon)
                    .setColor(ContextCompat.getColor(context, R.color.universal_colorNotification))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setCategory(NotificationCompat.CATEGORY_STATUS)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLocalOnly(true);
            // The tag comes from the message's hashCode, so distinct messages stack under one id.
            // For example, hash codes 17 and 42 give tags "17" and "42" and show two
            // notifications, while an equal hash code replaces the earlier one.
            notify(context, builder.build(), String.valueOf(message.hashCode()));
        }

    },
    GUEST_READY(R.id.universal_guest_ready_notification_id) {

        private final UniversalNotificationChannel CHANNEL = UniversalNotificationChannel.RINGTONE;

        // 60000 ms. If the request is still unanswered after this long, it is treated as denied.
        private final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(1);

        @Override
        public void cancel(@NonNull Context context) {
            // First removes any untagged notification with this id, then each tagged one with its
            // pending timeout.
            super.cancel(context);
            for (Map.Entry<String, Runnable> entry : runnables.entrySet()) {
                super.cancel(context, entry.getKey());
                Universal.uiHandler().removeCallbacks(entry.getValue());
            }
            // The map is cleared after the loop rather than inside it, because removing entries
            // while iterating entrySet would fail.
            runnables.clear();
        }

        @Override
        public void cancel(@NonNull Context context, @NonNull Object tag) {
            // A GuestReady is turned into its pincode, the same tag that show posted with. Any
            // other tag falls through to the base class, which uses String.valueOf.
            if (tag instanceof GuestReady) {
                GuestReady guestReady = (GuestReady) tag;
                String stringTag = createTag(guestReady);
                // Also finishes the pending-call activity opened for this guest, so its screen
                // goes away with the notification.
                UniversalAgentCallPendingActivity.finish(context, (GuestReady) tag);
                super.cancel(context, stringTag);
                // Taking the runnable out of the map keeps a later cancel(context) from cancelling
                // this tag a second time.
                Universal.uiHandler().removeCallbacks(runnables.remove(stringTag));
            }
            else {
                super.cancel(context, tag);
            }
        }

        // Guests with the same pincode share one tag, so they share one notification and one map
        // slot.
        private String createTag(@NonNull GuestReady guestReady) {
            return guestReady.pincode();
        }

        // Maps each pincode to its pending timeout runnable. Entries are added by scheduleCancel
        // and removed by both cancel overloads.
        private final Map<String, Runnable> runnables = new HashMap<>();

        private void scheduleCancel(@NonNull final Context context, final GuestReady guestReady) {
            final String tag = createTag(guestReady);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    cancel(context, guestReady);
                    // cancel runs first, which removes the notification, finishes the activity and
                    // drops this entry. Only then is the connection marked declined and the agent
                    // told of the denial.
                    ConnectionStep.declined = true;
                    Universal.agent().onGuestReadyDenied(guestReady);
                }
            };
            runnables.put(tag, runnable);
            Universal.uiHandler().postDelayed(runnable, TIMEOUT_MILLIS);
        }

        @Override
        public void show(@NonNull Context context, @Nullable Object... args) {
            Object message = (args != null) && (args.length > 0) ? args[0] : null;
            if (message instanceof GuestReady) {
                GuestReady guestReady = (GuestReady)message;
                CHANNEL.create(context);
                // The three intents differ only by action string: tapping the body asks, and the
                // two buttons accept or deny.
                PendingIntent askIntent = UniversalAgentCallPendingActivity.ask(context, (GuestReady) message, "UniversalAgentCallPendingActivity.ASK");
                PendingIntent acceptIntent = UniversalAgentCallPendingActivity.ask(context, (GuestReady) message, "UniversalAgentCallPendingActivity.ACCEPT");
                PendingIntent denyIntent = UniversalAgentCallPendingActivity.ask(context, (GuestReady) message, "UniversalAgentCallPendingActivity.DENY");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL.id(context))
                        .setLargeIcon(getLargeIcon(context))
                        .setSmallIcon(R.drawable.universal_icon_agent_notification_guest_ready)
                        .setColor(ContextCompat.getColor(context, R.color.universal_colorNotification))
                        .setTicker(context.getText(R.string.universal_agent_notification_guest_ready_title))
                        .setContentTitle(context.getText(R.string.universal_agent_notification_guest_ready_title))
                        .setContentText(context.getText(R.string.universal_agent_notification_guest_ready_text))
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                        .setSound(findDefaultRingtone(context), AudioManager.STREAM_RING)
                        .addAction(new NotificationCompat.Action(R.drawable.universal_icon_agent_notification_guest_ready_deny, context.getText(R.string.universal_agent_notification_guest_ready_deny), denyIntent))
                        .addAction(new NotificationCompat.Action(R.drawable.universal_icon_agent_notification_guest_ready_accept, context.getText(R.string.universal_agent_notification_guest_ready_accept), acceptIntent))
                        .setContentIntent(askIntent)
                        .setLocalOnly(true)
                        .setOngoing(true)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(false);

                Notification notification = builder.build();
                // FLAG_INSISTENT repeats the sound until the notification is cancelled or the
                // shade is opened, in the manner of a ringing phone.
                notification.flags |= Notification.FLAG_INSISTENT;
                notify(context, notification, createTag((GuestReady) message));
                // The application context is passed because the runnable holds it for the full
                // timeout.
                scheduleCancel(context.getApplicationContext(), guestReady);
            }
        }

    }
    ;

    /**
     * Always null, so every setLargeIcon call leaves the notification without a large icon.
     */
    @Nullable
    public static Bitmap getLargeIcon(@NonNull Context context) {
        return null;
    }

    /**
     * The resource id doubles as the NotificationManager id, so each constant has its own id space
     * and tags tell its instances apart.
     */
    @NonNull @IdRes
    private final int notificationId;

    @IdRes
    protected int id() {
        return notificationId;
    }

    UniversalNotification(@IdRes int notificationId) {
        this.notificationId = notificationId;
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(@NonNull Context context) {
        Universal.logger().d(String.format(Locale.US, "Notification cancel(%s, id:%d)", name(), id()));
        // Cancels only the untagged notification. Tagged ones with the same id stay visible.
        getNotificationManager(context).cancel(id());
    }

    public void cancel(@NonNull Context context, @NonNull Object tag) {
        Universal.logger().d(String.format(Locale.US, "Notification cancel(%s, tag:%s, id:%d)", name(), String.valueOf(tag), id()));
        // The tag is passed through String.valueOf, so it must match the string given to notify
        // for the right notification to be removed.
        getNotificationManager(context).cancel(String.valueOf(tag), id());
    }

    final void notify(@NonNull Context context, @NonNull Notification notification) {
        // In an instant app the notification is logged as skipped and never posted.
        if (!InstantAppWrapper.isInstantApp(context)) {
            Universal.logger().d(String.format(Locale.US, "Notification notify(%s, id:%d)", name(), id()));
            getNotificationManager(context).notify(id(), notification);
        } else {
            Universal.logger().d(String.format(Locale.US, "Notification skipped(Instant App)(%s, id:%d)", name(), id()));
        }
    }

    final void notify(@NonNull Context context, @NonNull Notification notification, @NonNull String tag) {
        if (!InstantAppWrapper.isInstantApp(context)) {
            Universal.logger().d(String.format(Locale.US, "Notification notify(%s, tag:%s, id:%d)", name(), tag, id()));
            // The tag and id together identify the notification, so a later notify with the same
            // pair replaces it.
            getNotificationManager(context).notify(tag, id(), notification);
        } else {
            Universal.logger().d(String.format(Locale.US, "Notification skipped(Instant App)(%s, tag:%s, id:%d)", name(), tag, id()));
        }
    }

    @Keep
    public abstract void show(@NonNull Context context, @Nullable Object... args);

    /**
     * Returns the first non-null URI in the order ringtone, alarm, notification, trying the
     * settings constant before the actual default at each level. It returns null only when every
     * candidate is null. Both GUEST_READY's builder and the RINGTONE channel use it.
     */
    static Uri findDefaultRingtone(Context context) {
        Uri ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI;
        if (ringtoneUri != null) return ringtoneUri;
        ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (ringtoneUri != null) return ringtoneUri;
        ringtoneUri = Settings.System.DEFAULT_ALARM_ALERT_URI;
        if (ringtoneUri != null) return ringtoneUri;
        ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        if (ringtoneUri != null) return ringtoneUri;
        ringtoneUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        if (ringtoneUri != null) return ringtoneUri;
        ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        return ringtoneUri;
    }


}
