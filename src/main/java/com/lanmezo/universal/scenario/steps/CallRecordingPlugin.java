/*
 * Chooses and runs the recording behaviour of a call step. create() returns a no-op plugin unless
 * the agent has recording capability, the use case defines recording and the role is HOST. The
 * real plugin listens for call and recording events while bound: a conference turning ACTIVE asks
 * the agent to create a recording, a successful creation either starts conference recording at
 * once or parks the result in static CallStep fields, and ENDED stops the agent recording.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.CreateRecordingCallback;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.agent.recording.RecordingV3Entity;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

import net.midanex.sdk.Call;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.RecordingEvent;
import net.midanex.sdk.event.call.StatusEvent;

abstract class CallRecordingPlugin {
    @NonNull
    public static CallRecordingPlugin create(@NonNull CallStep step) {
        boolean hasRecordingCapability = false;
        final Agent agent = Universal.agent().get();
        if (agent != null) {
            if (agent.recording()) {
                hasRecordingCapability = true;
            }
        }
        Session session = step.session();
        final Config config = session.config();
        // A missing config leaves role null, which fails the HOST check and yields the no-op
        // plugin.
        final Session.Role role = config == null ? null : config.role();
        final Usecase.Recording recording = session.usecase.recording();
        // All three conditions must hold; e.g. a HOST agent without recording capability still
        // gets the no-op plugin.
        if (recording == null || role != Session.Role.HOST || !hasRecordingCapability) {
            return new NoopCallRecordingPlugin();
        }
        return new RealCallRecordingPlugin(step, recording.autoStart());
    }

    public abstract void onBind(@NonNull Scenario scenario);
    public abstract void onUnbind();

    static class NoopCallRecordingPlugin extends CallRecordingPlugin {
        @Override
        public void onBind(@NonNull Scenario scenario) {}

        @Override
        public void onUnbind() {}
    }

    static class RealCallRecordingPlugin extends CallRecordingPlugin implements CreateRecordingCallback {
        @NonNull private final CallStep step;
        private final boolean autoStart;

        /**
         * Set only when creation succeeded while the call and the step were both active; null
         * tells the event handlers there is nothing to start or stop.
         */
        @Nullable private RecordingV3Entity recording;

        private RealCallRecordingPlugin(@NonNull CallStep step, boolean autoStart) {
            this.step = step;
            this.autoStart = autoStart;
        }

        @Override
        public void onBind(@NonNull Scenario scenario) {
            Universal.register(this);
        }

        @Override
        public void onUnbind() {
            Universal.unregister(this);
        }

        @Event
        public void onCallStatusEvent(@NonNull StatusEvent statusEvent) {
            // Only conference calls are recorded; status events of other calls are ignored.
            if (!statusEvent.call().isConference()) return;
            switch (statusEvent.status()) {
                case ACTIVE:
                    Universal.agent().createRecording(step.session(), this);
                    break;
                case ENDED:
                    // Without a created recording there is nothing to stop, so ENDED is ignored.
                    if (recording == null) break;
                    Universal.agent().stopRecording(step.session().caseReportId());
                    break;
            }
        }

        @Override
        public void onCreateRecordingSuccess(@NonNull CreateRecordingCallback.Success success) {
            // Creation finishes asynchronously, so the call may have ended or the step left ACTIVE
            // meanwhile; in that case recording stays null.
            Call call = Rtcc.instance().call().get();
            if (call == null) return;
            if (call.status() != Call.Status.ACTIVE) return;
            if (!step.is(Step.State.ACTIVE)) return;
            recording = success.recording();
            RecordingModule.Mode mode = RecordingModule.Mode.getMode(success.recording().getMode());
            if (autoStart) {
                call.conference().recording().start(success.recording().getUrl(), mode);
            } else {
                // These fields are static, so the pending result is shared by every CallStep, not
                // just this one.
                CallStep.success = success;
                CallStep.mode = mode;
            }
        }

        @Override
        public void onCreateRecordingError(@NonNull CreateRecordingCallback.Error error) {

        }

        @Event
        public void onRecordingEvent(@NonNull RecordingEvent recordingEvent) {
            // Reports the start to the agent only for a recording this plugin created, and only
            // when the event says recording is on.
            if (recording == null) return;
            if (!recordingEvent.isRecording()) return;

            Universal.agent().startRecording(step.session().caseReportId());
        }
    }
}
