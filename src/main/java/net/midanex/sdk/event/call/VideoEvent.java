package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when a call starts or stops sending or receiving video.
 */
public class VideoEvent extends CallEvent {
    private final boolean sending;
    private final boolean receiving;

    public VideoEvent(@NonNull Call call, boolean sending, boolean receiving) {
        super(call);
        this.sending = sending;
        this.receiving = receiving;
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isReceiving() {
        return receiving;
    }
}
