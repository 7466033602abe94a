/*
 * Turns taps on guest-ready notification buttons into agent calls. Action.pendingIntent builds a
 * broadcast to this receiver carrying the action's name and a Parcelable. onReceive maps the name
 * back to an Action and forwards the payload only when it is a GuestReady.
 */
package com.lanmezo.universal.internal.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.extensions.PendingIntents;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.scenario.steps.ConnectionStep;

public class UniversalNotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * Key for the enum constant's name, which onReceive reads back with Action.valueOf.
     */
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_DATA = "extra_data";

    public enum Action {
        GUEST_READY_ACCEPT,
        GUEST_READY_DENY;

        /**
         * The request code is name().hashCode(), so the two actions get separate PendingIntents,
         * while FLAG_UPDATE_CURRENT replaces the extras of an existing one for the same action and
         * FLAG_ONE_SHOT allows it to fire once.
         */
        public PendingIntent pendingIntent(@NonNull Context context, @Nullable Parcelable data) {
            final Intent intent = new Intent(context, UniversalNotificationBroadcastReceiver.class);
            intent.putExtra(EXTRA_ACTION, name());
            intent.putExtra(EXTRA_DATA, data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            return PendingIntents.getCompatPendingIntentBroadcast(context, name().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String actionName = intent.getStringExtra(EXTRA_ACTION);

        // Intents without the action extra are dropped silently.
        if (actionName == null) {
            return;
        }

        final Action action;
        // A name that matches no constant is logged and the broadcast is ignored.
        try {
            action = Action.valueOf(actionName);
        } catch (IllegalArgumentException e) {
            Universal.logger().e("Unknown action: " + actionName);
            return;
        }

        final Parcelable data = intent.getParcelableExtra(EXTRA_DATA);

        switch (action) {
            case GUEST_READY_ACCEPT:
                // Null or non-GuestReady data is ignored, so the agent is never called without a
                // payload.
                if (data instanceof GuestReady) {
                    Universal.agent().onGuestReadyAccepted((GuestReady) data);
                }
                break;
            case GUEST_READY_DENY:
                if (data instanceof GuestReady) {
                    // The static declined flag is set before the agent hears of the denial.
                    ConnectionStep.declined = true;
                    Universal.agent().onGuestReadyDenied((GuestReady) data);
                }
                break;
        }
    }
}
