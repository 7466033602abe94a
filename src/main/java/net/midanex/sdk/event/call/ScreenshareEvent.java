package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when the screenshare state of a call changes.
 */
public class ScreenshareEvent extends CallEvent {
    public ScreenshareEvent(@NonNull Call call) {
        super(call);
    }
}
