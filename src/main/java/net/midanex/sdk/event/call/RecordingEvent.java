package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Posted when the recording of a call starts, pauses or resumes.
 */
public class RecordingEvent extends CallEvent {
    private final boolean started;
    private final boolean paused;

    public RecordingEvent(@NonNull Call call, boolean started, boolean paused) {
        super(call);
        this.started = started;
        this.paused = paused;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Started and not paused. */
    public boolean isRecording() {
        return started && !paused;
    }
}
