/*
 * Call step for a guest who joins with a PIN code. execute() first sends the callee, or
 * "recipient" when no callee id is set, a data-channel message made of "SIPOK@@" followed by the
 * user info as JSON. It then asks the guest to notify the agent: a CALL answer dials the PIN, and
 * an error interrupts the step. Ringing calls are then accepted automatically. Meeting-point
 * events are handled only when this side is an attendee: errors interrupt the step, and accept
 * requests start the call on the meeting point.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.guest.Calls;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.internal.model.DataChannelParser;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Step;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

public class GuestPincodeCallStep extends CallStep {
    @NonNull
    private final String pincode;

    private GuestPincodeCallStep(@NonNull Session session, @NonNull String pincode) {
        super(session);
        this.pincode = pincode;
    }

    @Nullable
    public static GuestPincodeCallStep with(@NonNull Session session) {
        String pincode = session.config.pin();

        if (TextUtils.isEmpty(pincode)) {
            return null;
        }
        return new GuestPincodeCallStep(session, pincode);
    }

    @Override
    protected void execute() {
        Logger.INSTANCE.d("execute() called", null);
        String to = session().config.calleeId();
        if (TextUtils.isEmpty(to)) {
            to = "recipient";
        }
        sendDataChannel(to, "SIPOK@@" + new DataChannelParser.UserInfo(Universal.context(), session()).toJson());

        final UniversalGuest guest = Universal.guest();
        guest.notifyAgent(session(), new UniversalGuest.NotifyAgentCallback() {
            @Override
            public void onNotifyAgentError() {
                // Agent callbacks may arrive after the step has finished; they are dropped unless
                // the step is still ACTIVE.
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                interrupt();
            }

            @Override
            public void onNotifyAgentSuccess(@NonNull Calls.Action action) {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                // Only CALL dials the PIN; any other action does nothing here.
                switch (action) {
                    case CALL:
                        call(pincode);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Event
    @Override
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        // The base class handles the status first; a RINGING status is then answered by accepting
        // that call.
        super.onCallStatusEvent(event);
        switch (event.status()) {
            case RINGING:
                accept(event.call());
                break;
        }
    }

    @Event
    public void onMeetingPointErrorEvent(@NonNull ErrorEvent event) {
        // Events for meeting points where this side is not an attendee belong to other roles and
        // are skipped.
        if (!event.meetingPoint().isAttendee()) {
            return;
        }
        Universal.logger().e(event.message());
        interrupt();
    }

    @Event
    public void onMeetingPointRequestEvent(@NonNull RequestEvent event) {
        if (!event.meetingPoint().isAttendee()) {
            return;
        }
        Universal.logger().d(event.toString());
        switch (event.type()) {
            case ACCEPT:
            case ACCEPTONETOONE:
                call(event.meetingPoint());
                break;
        }
    }
}
