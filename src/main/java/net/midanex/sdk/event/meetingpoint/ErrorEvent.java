/*
 * Reports a failed meeting point operation: the meeting point, the action that failed and a
 * message. None of the three values is checked or annotated, so any of them may be null.
 */
package net.midanex.sdk.event.meetingpoint;

import net.midanex.sdk.MeetingPoint;

public class ErrorEvent {
    /**
     * The names match the meeting point control names in Constants, plus UNKNOWN, CREATE, DETAILS,
     * UPDATE and DELETE.
     */
    public enum Action {
        UNKNOWN, CREATE, DETAILS, UPDATE, DELETE, HOST, STOP, LOCK, INVITE, JOIN, CANCEL, ACCEPT, DENY, ACCEPTONETOONE
    }

    private final MeetingPoint meetingPoint;
    private final Action action;
    private final String message;

    public ErrorEvent(MeetingPoint meetingPoint, Action action, String message) {
        this.meetingPoint = meetingPoint;
        this.action = action;
        this.message = message;
    }

    public MeetingPoint meetingPoint() {
        return meetingPoint;
    }

    public Action action() {
        return action;
    }

    public String message() {
        return message;
    }
}
