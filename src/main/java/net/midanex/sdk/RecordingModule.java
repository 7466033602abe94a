/*
 * Tracks a call's recording as two flags, started and paused, and posts a RecordingEvent with both
 * flags on the call's bus when start, pause or resume runs. start always posts and clears paused.
 * pause and resume post only when they change the state. stop clears both flags without posting,
 * and url and mode keep their last values after it.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.event.call.RecordingEvent;

/**
 * The recording of a conference call: started towards a recording url, paused and resumed.
 */
public class RecordingModule {

    public enum Mode {
        AUDIO, VIDEO;

        /** The mode named by the service ("audio" or "video"); video when it names neither. */
        @NonNull
        public static Mode getMode(@Nullable String name) {
            // equalsIgnoreCase accepts null, so "Audio" gives AUDIO while null, "video" or any
            // other text gives VIDEO.
            return "audio".equalsIgnoreCase(name) ? AUDIO : VIDEO;
        }
    }

    @NonNull
    private final Call call;
    @Nullable
    private String url;
    @Nullable
    private Mode mode;
    private boolean started;
    private boolean paused;

    RecordingModule(@NonNull Call call) {
        this.call = call;
    }

    /**
     * Calling start again while started replaces url and mode and posts again.
     */
    public void start(@NonNull String url, @NonNull Mode mode) {
        this.url = url;
        this.mode = mode;
        started = true;
        paused = false;
        post();
    }

    public void pause() {
        // A pause before start, or a second pause in a row, changes nothing and posts no event.
        if (started && !paused) {
            paused = true;
            post();
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            post();
        }
    }

    /**
     * Package-private, and it posts no event, so bus receivers are not told of a stop.
     */
    void stop() {
        started = false;
        paused = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * True only after start or resume and before pause or stop.
     */
    public boolean isRecording() {
        return started && !paused;
    }

    @Nullable
    public String url() {
        return url;
    }

    @Nullable
    public Mode mode() {
        return mode;
    }

    private void post() {
        call.rtcc().bus().post(new RecordingEvent(call, started, paused));
    }
}
