/*
 * Carries a call with the status it moved to; toString prints only that status, as
 * StatusEvent{status}, and leaves the call out.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when a call changes its status.
 */
public class StatusEvent extends CallEvent {
    @NonNull
    private final Call.Status status;

    public StatusEvent(@NonNull Call call, @NonNull Call.Status status) {
        super(call);
        this.status = status;
    }

    @NonNull
    public Call.Status status() {
        return status;
    }

    @Override
    public String toString() {
        return "StatusEvent{" + status + "}";
    }
}
