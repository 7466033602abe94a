/*
 * Shows or carries out the agent's answer to a guest-ready notification. ask() builds the pending
 * intents the notification uses: ACCEPT and DENY answer without showing anything, and ASK shows a
 * dialog that only an answer closes. Each answer clears asked, cancels the notification, tells
 * UniversalAgent and finishes the activity. The static asked field holds the pincode whose dialog
 * is shown, so finish(context, guestReady) for that pincode can close the dialog with a FINISH
 * intent.
 */
package com.lanmezo.universal.agent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmezo.pratik.extensions.PendingIntents;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.internal.ui.UniversalNotification;
import com.lanmezo.universal.scenario.steps.ConnectionStep;

/**
 * The agent's answer to a guest that is ready, from the guest-ready notification: its ACCEPT and
 * DENY actions answer at once, ASK (a tap on the notification) asks first. The notification goes
 * once answered; finish(context, guestReady) closes the question when the notification goes first.
 */
public class UniversalAgentCallPendingActivity extends AppCompatActivity {

    private static final String ACTION_ASK = "UniversalAgentCallPendingActivity.ASK";
    private static final String ACTION_ACCEPT = "UniversalAgentCallPendingActivity.ACCEPT";
    private static final String ACTION_DENY = "UniversalAgentCallPendingActivity.DENY";
    /**
     * handle() has no case for this action; it falls to the default branch, which finishes the
     * activity.
     */
    private static final String ACTION_FINISH = "UniversalAgentCallPendingActivity.FINISH";
    private static final String EXTRA_GUEST_READY = "guestReady";

    /** The pincode of the guest whose question is shown, if one is. */
    @Nullable
    private static String asked;

    @NonNull
    public static PendingIntent ask(@NonNull Context context, @NonNull GuestReady guestReady, @NonNull String action) {
        Intent intent = intent(context, guestReady, action);
        // A request code made from the action plus the pincode keeps each action of each guest as
        // a separate pending intent; FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        return PendingIntents.getCompatPendingIntentActivity(context, (action + guestReady.pincode()).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void finish(@NonNull Context context, @NonNull GuestReady guestReady) {
        String pincode = guestReady.pincode();
        // Only the guest whose dialog is shown can close it; a null pincode never matches.
        if (pincode != null && pincode.equals(asked)) {
            context.startActivity(intent(context, guestReady, ACTION_FINISH));
        }
    }

    @NonNull
    private static Intent intent(@NonNull Context context, @NonNull GuestReady guestReady, @NonNull String action) {
        // NEW_TASK lets a non-activity context start the activity; SINGLE_TOP sends a new intent
        // to a running instance through onNewIntent instead of stacking another.
        return new Intent(context, UniversalAgentCallPendingActivity.class)
                .setAction(action)
                .putExtra(EXTRA_GUEST_READY, guestReady)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the record when the activity goes, so finish() stops sending intents for a dialog
        // no longer shown.
        asked = null;
    }

    @SuppressWarnings("deprecation")
    private void handle(@NonNull Intent intent) {
        GuestReady guestReady = intent.getParcelableExtra(EXTRA_GUEST_READY);
        String action = intent.getAction();
        // An intent without the guest or an action closes the activity.
        if (guestReady == null || action == null) {
            finish();
            return;
        }
        switch (action) {
            case ACTION_ACCEPT:
                accept(guestReady);
                break;
            case ACTION_DENY:
                deny(guestReady);
                break;
            case ACTION_ASK:
                // Recorded before the dialog shows, so a finish() for this pincode can reach it.
                asked = guestReady.pincode();
                // Not cancelable, so only the accept or deny button closes it.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.universal_agent_notification_guest_ready_title)
                        .setMessage(R.string.universal_agent_notification_guest_ready_text)
                        .setPositiveButton(R.string.universal_agent_notification_guest_ready_accept, (dialog, which) -> accept(guestReady))
                        .setNegativeButton(R.string.universal_agent_notification_guest_ready_deny, (dialog, which) -> deny(guestReady))
                        .setCancelable(false)
                        .show();
                break;
            default:
                finish();
                break;
        }
    }

    private void accept(@NonNull GuestReady guestReady) {
        // Clearing asked first keeps a later finish() for this pincode from starting the activity
        // again.
        asked = null;
        UniversalNotification.GUEST_READY.cancel(this, guestReady);
        Universal.agent().onGuestReadyAccepted(guestReady);
        finish();
    }

    private void deny(@NonNull GuestReady guestReady) {
        asked = null;
        UniversalNotification.GUEST_READY.cancel(this, guestReady);
        // Sets the shared ConnectionStep.declined flag before the service is told.
        ConnectionStep.declined = true;
        Universal.agent().onGuestReadyDenied(guestReady);
        finish();
    }
}
