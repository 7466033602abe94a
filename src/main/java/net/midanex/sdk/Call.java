package net.midanex.sdk;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.event.call.StatusEvent;

/**
 * One call of the engine, from its creation to its end.
 */
public class Call {

    public enum Status {
        CREATING, RINGING, ACTIVE, ENDED
    }

    public enum Type {
        CALL_INBOUND, CALL_OUTBOUND, CONFERENCE, CONFERENCE_ATTENDEE
    }

    /**
     * The link quality that the engine measures during a call.
     */
    @Keep
    public static final class QualityIndicator {
        public final int level;

        @Keep
        public QualityIndicator(int level) {
            this.level = level;
        }
    }

    /**
     * What the call starts with: audio and video on or off.
     */
    public static class Parameters {
        private boolean audio = true;
        private boolean video = false;
        private final int videoFramerate = 15;
        private int uidType;
        @Nullable
        private VideoModule.CameraSource cameraSource;
        @NonNull
        private final Bundle extras = new Bundle();

        public Parameters() {
        }

        @Nullable
        public VideoModule.CameraSource cameraSource() {
            return cameraSource;
        }

        @NonNull
        public Parameters cameraSource(@Nullable VideoModule.CameraSource cameraSource) {
            this.cameraSource = cameraSource;
            return this;
        }

        /** Values the application keeps with the call. */
        @NonNull
        public Bundle extras() {
            return extras;
        }

        public boolean audio() {
            return audio;
        }

        @NonNull
        public Parameters audio(boolean audio) {
            this.audio = audio;
            return this;
        }

        public boolean video() {
            return video;
        }

        /** Frames per second that a video producer sends. */
        public int videoFramerate() {
            return videoFramerate;
        }

        @NonNull
        public Parameters video(boolean video) {
            this.video = video;
            return this;
        }

        /** How the callee's uid is read by the engine: 0 a user id, 1 a guest's uid. */
        @NonNull
        public Parameters uidType(int uidType) {
            this.uidType = uidType;
            return this;
        }
    }

    @NonNull
    private final Rtcc rtcc;
    @NonNull
    private final CallModule callModule;
    @NonNull
    private final Parameters parameters;
    @NonNull
    private volatile Status status = Status.CREATING;
    @NonNull
    Type type;
    int id = -1;
    String sipId = "";
    @NonNull
    final AudioModule audioModule;
    @NonNull
    final ConferenceModule conferenceModule;
    @NonNull
    final ScreenshareModule screenshareModule = new ScreenshareModule();
    @NonNull
    final VideoModule videoModule = new VideoModule(this);
    /** The remote side of a call that is not a conference. */
    @NonNull
    private final Participant participant = new Participant(0, null, null, false, false, false, false, false, false);
    @NonNull
    private final Sink.Video progressivexSink = new Sink.Video();
    private long activeSince = -1;
    private long activeDuration;
    private boolean translating;

    Call(@NonNull Rtcc rtcc, @NonNull CallModule callModule, @NonNull Type type, @NonNull Parameters parameters) {
        this.rtcc = rtcc;
        this.callModule = callModule;
        this.type = type;
        this.parameters = parameters;
        this.audioModule = new AudioModule(rtcc, this, AudioModule.Native.JNI);
        this.conferenceModule = new ConferenceModule(this);
        rtcc.bus().register(audioModule);
    }

    @NonNull
    public Status status() {
        return status;
    }

    @NonNull
    public Type type() {
        return type;
    }

    public int id() {
        return id;
    }

    @NonNull
    public Parameters parameters() {
        return parameters;
    }

    public boolean isConference() {
        return type == Type.CONFERENCE || type == Type.CONFERENCE_ATTENDEE;
    }

    @NonNull
    public ConferenceModule conference() {
        return conferenceModule;
    }

    @NonNull
    public AudioModule audio() {
        return audioModule;
    }

    @NonNull
    public VideoModule video() {
        return videoModule;
    }

    @NonNull
    public ScreenshareModule screenshare() {
        return screenshareModule;
    }

    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /** The remote participant of a call that is not a conference. */
    @Nullable
    public Participant participant() {
        return isConference() ? null : participant;
    }

    /** How long the call has been active, in milliseconds (0 before it became active). */
    public long activeDuration() {
        return activeSince < 0 ? activeDuration : SystemClock.elapsedRealtime() - activeSince;
    }

    @NonNull
    public Sink.Video getProgressivexSink() {
        return progressivexSink;
    }

    public void startTranslation() {
        translating = true;
    }

    public void stopTranslation() {
        translating = false;
    }

    public boolean isTranslating() {
        return translating;
    }

    /**
     * Hangs up: the engine is told unless the call already ended, the status goes to ENDED and
     * the call is no longer the current one.
     */
    public void end() {
        if (status == Status.ENDED) {
            return;
        }
        callModule.hangup(this);
        updateStatus(Status.ENDED);
    }

    void updateStatus(@NonNull Status status) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        if (status == Status.ACTIVE) {
            activeSince = SystemClock.elapsedRealtime();
        }
        if (status == Status.ENDED) {
            if (activeSince >= 0) {
                activeDuration = SystemClock.elapsedRealtime() - activeSince;
                activeSince = -1;
            }
            videoModule.teardown();
            conferenceModule.recording.stop();
            audioModule.onStop();
            audioModule.teardown();
            callModule.release(this);
        }
        rtcc.bus().post(new StatusEvent(this, status));
        if (status == Status.ENDED) {
            rtcc.bus().unregister(audioModule);
        }
    }

    @Override
    public String toString() {
        return "Call{id=" + id + ", type=" + type + ", status=" + status + "}";
    }
}
