package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when the participant state of a call changes.
 */
public class ParticipantEvent extends CallEvent {
    public ParticipantEvent(@NonNull Call call) {
        super(call);
    }
}
