package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.agent.recording.RecordingV3Entity;

/**
 * A method call on each response on createRecording.
 */
public interface CreateRecordingCallback {

    /**
     * Callback call on Success.
     * @param success the success response.
     */
    void onCreateRecordingSuccess(@NonNull final Success success);

    /**
     * Callback call on Error.
     * @param error the error response.
     */
    void onCreateRecordingError(@NonNull final Error error);

    /**
     * Occurred on Success.
     */
    @SuppressWarnings("InnerClassMayBeStatic")
    class Success {

        /**
         * Recording Response
         */
        @NonNull final RecordingV3Entity recording;

        /**
         * The recording entity returned on creation, never null.
         */
        public @NonNull
        RecordingV3Entity recording() {
            return recording;
        }

        protected Success(@NonNull final RecordingV3Entity recording) {
            this.recording = recording;
        }
    }

    /**
     * Occurred on Error.
     */
    @SuppressWarnings("InnerClassMayBeStatic")
    class Error {
        /**
         * Carries no cause, so callers only learn that the creation failed.
         */
        protected Error() {
        }
    }
}
