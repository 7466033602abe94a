/*
 * Carries a meeting point request of one of the Type kinds, with a uid and a display name. Only
 * the meeting point and the type are marked non-null; the uid and the name may be null.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

public class RequestEvent extends MeetingPointEvent {
    /**
     * The same six names as the request actions in ErrorEvent.Action.
     */
    public enum Type {
        INVITE, JOIN, CANCEL, ACCEPT, DENY, ACCEPTONETOONE
    }

    @NonNull
    private final Type type;
    private final String uid;
    private final String displayName;

    public RequestEvent(@NonNull MeetingPoint meetingPoint, @NonNull Type type, String uid, String displayName) {
        super(meetingPoint);
        this.type = type;
        this.uid = uid;
        this.displayName = displayName;
    }

    @NonNull
    public Type type() {
        return type;
    }

    public String uid() {
        return uid;
    }

    public String displayName() {
        return displayName;
    }
}
