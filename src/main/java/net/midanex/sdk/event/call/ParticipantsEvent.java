package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when the participants state of a call changes.
 */
public class ParticipantsEvent extends CallEvent {
    public ParticipantsEvent(@NonNull Call call) {
        super(call);
    }
}
