/*
 * Carries a meeting point with the status it reached; unlike the call StatusEvent, it has no
 * toString of its own.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

public class StatusEvent extends MeetingPointEvent {
    @NonNull
    private final MeetingPoint.Status status;

    public StatusEvent(@NonNull MeetingPoint meetingPoint, @NonNull MeetingPoint.Status status) {
        super(meetingPoint);
        this.status = status;
    }

    @NonNull
    public MeetingPoint.Status status() {
        return status;
    }
}
