package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when the floor state of a call changes.
 */
public class FloorEvent extends CallEvent {
    public FloorEvent(@NonNull Call call) {
        super(call);
    }
}
