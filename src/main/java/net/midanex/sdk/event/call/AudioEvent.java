package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when the recorder or the player of a call is muted or unmuted.
 */
public class AudioEvent extends CallEvent {
    private final boolean isRecorderMuted;
    private final boolean isPlayerMuted;

    public AudioEvent(@NonNull Call call, boolean isRecorderMuted, boolean isPlayerMuted) {
        super(call);
        this.isRecorderMuted = isRecorderMuted;
        this.isPlayerMuted = isPlayerMuted;
    }

    public boolean isRecorderMuted() {
        return isRecorderMuted;
    }

    public boolean isPlayerMuted() {
        return isPlayerMuted;
    }
}
