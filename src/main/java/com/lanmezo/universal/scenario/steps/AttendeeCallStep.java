/*
 * Joins a meeting point as an attendee and starts the call once the meeting point accepts the
 * request. The meeting point id comes from the session config, and meeting point errors log and
 * interrupt the scenario.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

public class AttendeeCallStep extends CallStep {
    @NonNull private final String mpid;

    private AttendeeCallStep(@NonNull Session session, @NonNull String mpid) {
        super(session);
        this.mpid = mpid;
    }

    @Nullable
    static AttendeeCallStep with(@NonNull Session session) {
        String mpid = session.config.mpi();
        if (mpid == null) return null;
        return new AttendeeCallStep(session, mpid);
    }

    @Override
    protected void execute() {
        Logger.INSTANCE.d("execute() called", null);
        rtcc.meetingPoint().asAttendee(mpid).join();
    }

    @Event
    public void onMeetingPointRequestEvent(@NonNull RequestEvent requestEvent) {
        // Only the two accept types start the call; every other request type is ignored and the
        // step keeps waiting.
        switch (requestEvent.type()) {
            case ACCEPTONETOONE:
            case ACCEPT:
                call(requestEvent.meetingPoint());
                break;
        }
    }

    @Event
    public void onMeetingPointErrorEvent(@NonNull ErrorEvent errorEvent) {
        Universal.logger().e("onMeetingPointErrorEvent");
        interrupt();
    }
}
