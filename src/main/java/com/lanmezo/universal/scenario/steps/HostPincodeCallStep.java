/*
 * Call step for the host side of a PIN-code session. with() builds it only when the session config
 * carries a code and a GuestReady with a non-empty guest uid; for MVS sessions the code also needs
 * a non-empty mpi. execute() either hosts a meeting point with that mpi or calls the guest uid
 * directly. Meeting-point events are handled only for the hosting side: once HOSTED it lists the
 * point, a JOIN with a uid is accepted and the call joined, and errors interrupt the step. When a
 * call ends and the use case enables pincodeAutoDelete, the code is deleted through the agent.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Code;
import com.lanmezo.universal.agent.DeleteCodeCallback;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

public class HostPincodeCallStep extends CallStep {
    @NonNull
    private final Code code;
    @NonNull
    private final String guestUid;

    private HostPincodeCallStep(@NonNull Session session, @NonNull Code code, @NonNull String guestUid) {
        super(session);
        this.code = code;
        this.guestUid = guestUid;
    }

    @Nullable
    public static HostPincodeCallStep with(@NonNull Session session) {
        Code code = session.config.code();
        if (code == null) {
            return null;
        }

        GuestReady guestReady = session.config.guestReady();
        if (guestReady == null) {
            return null;
        }
        // This check runs before the guest uid check. An MVS session without an mpi logs an error,
        // while the other rejections return null without logging.
        if (session.requiresMvs() && TextUtils.isEmpty(code.mpi())) {
            Universal.logger().e("[mpid] must not be null to call on MVS");
            return null;
        }
        String guestUid = guestReady.guestUid();
        if (TextUtils.isEmpty(guestUid)) {
            return null;
        }
        return new HostPincodeCallStep(session, code, guestUid);
    }

    @NonNull
    @Override
    protected Call.Parameters createCallParameters() {
        // Keeps the base parameters and overrides only uidType.
        Call.Parameters parameters = super.createCallParameters();
        parameters.uidType(1);
        return parameters;
    }

    @Override
    protected void execute() {
        Logger.INSTANCE.d("execute() called", null);
        if (session().requiresMvs()) {
            final String mpid = code.mpi();
            // No direct call is placed in MVS mode; the call starts from
            // onMeetingPointRequestEvent once a participant asks to join.
            rtcc.meetingPoint().asHost(mpid).host();
        } else {
            call(guestUid);
        }
    }

    @Event
    @Override
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        super.onCallStatusEvent(event);
        switch (event.status()) {
            case ENDED:
                // After the base handling, an ENDED call deletes the session's code, but only when
                // the use case enables pincodeAutoDelete.
                if (session().usecase.pincodeAutoDelete()) {
                    Universal.agent().deleteCode(code, new DeleteCodeCallback() {
                        @Override
                        public void onDeleteCodeSuccess(@NonNull DeleteCodeCallback.Success success) {

                        }

                        @Override
                        public void onDeleteCodeError(@NonNull DeleteCodeCallback.Error error) {

                        }
                    });
                }
                break;
        }
    }

    @Event
    public void onMeetingPointErrorEvent(@NonNull ErrorEvent event) {
        if (!event.meetingPoint().isHost()) {
            return;
        }
        Universal.logger().e(event.message());
        interrupt();
    }

    @Event
    public void onMeetingPointRequestEvent(RequestEvent event) {
        if (!event.meetingPoint().isHost()) {
            return;
        }
        Universal.logger().d(event.toString());
        String uid = event.uid();
        switch (event.type()) {
            case JOIN:
                // A JOIN without a uid is ignored; otherwise the requester is accepted and the
                // call is started on the same meeting point.
                if (uid != null) {
                    event.meetingPoint().accept(uid);
                    call(event.meetingPoint());
                }
                break;
        }
    }

    @Event
    public void onMeetingPointStatusEvent(net.midanex.sdk.event.meetingpoint.StatusEvent event) {
        if (!event.meetingPoint().isHost()) {
            return;
        }
        switch (event.status()) {
            // Listing is requested only after the meeting point reports that hosting is confirmed.
            case HOSTED:
                event.meetingPoint().list();
                break;
        }
    }
}
