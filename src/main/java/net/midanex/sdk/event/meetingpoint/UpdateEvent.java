/*
 * Carries only the meeting point; listeners read its current state from it.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

public class UpdateEvent extends MeetingPointEvent {
    public UpdateEvent(@NonNull MeetingPoint meetingPoint) {
        super(meetingPoint);
    }
}
