/*
 * Carries a meeting point with its lock; only the meeting point is marked non-null, so the lock
 * may be null.
 */
package net.midanex.sdk.event.meetingpoint;

import androidx.annotation.NonNull;

import net.midanex.sdk.MeetingPoint;

public class LockEvent extends MeetingPointEvent {
    private final MeetingPoint.Lock lock;

    public LockEvent(@NonNull MeetingPoint meetingPoint, MeetingPoint.Lock lock) {
        super(meetingPoint);
        this.lock = lock;
    }

    public MeetingPoint.Lock lock() {
        return lock;
    }
}
