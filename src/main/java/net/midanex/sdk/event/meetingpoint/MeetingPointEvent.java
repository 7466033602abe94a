package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

/**
 * Base of the events that concern one meeting point.
 */
public abstract class MeetingPointEvent {
    @NonNull
    private final MeetingPoint meetingPoint;

    protected MeetingPointEvent(@NonNull MeetingPoint meetingPoint) {
        this.meetingPoint = meetingPoint;
    }

    @NonNull
    public MeetingPoint meetingPoint() {
        return meetingPoint;
    }
}
