package com.lanmezo.universal.scenario;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

import net.midanex.sdk.Rtcc;

/**
 * A chain of steps run one after the other on the main thread: each step hands on to the next one
 * when it succeeds; the scenario ends when a step fails, is interrupted, or succeeds with no next
 * step. Every status change is posted on the event bus as a {@link StatusEvent}.
 */
public final class Scenario {

    public enum Status {
        IDLE,
        ACTIVE,
        ENDED
    }

    public static final class StatusEvent {
        @NonNull
        private final Scenario scenario;
        @NonNull
        private final Status status;

        StatusEvent(@NonNull Scenario scenario, @NonNull Status status) {
            this.scenario = scenario;
            this.status = status;
        }

        @NonNull
        public Scenario scenario() {
            return scenario;
        }

        @NonNull
        public Status status() {
            return status;
        }
    }

    @NonNull
    private Status status = Status.IDLE;
    @Nullable
    private Step step;
    @Nullable
    private ScenarioService service;

    private Scenario(@NonNull Step first) {
        this.step = first;
    }

    @NonNull
    public static Scenario with(@NonNull Step first) {
        return new Scenario(first);
    }

    @NonNull
    public Status status() {
        return status;
    }

    @Nullable
    public Step step() {
        return step;
    }

    /**
     * Runs the first step; a scenario starts once.
     */
    public void start() {
        if (status != Status.IDLE) {
            return;
        }
        updateStatus(Status.ACTIVE);
        Step first = step;
        if (first == null) {
            end();
            return;
        }
        first.start(this);
    }

    /**
     * Interrupts the running step and ends the scenario.
     */
    public void interrupt() {
        if (status == Status.ENDED) {
            return;
        }
        Universal.logger().d("Scenario.interrupt() step=%s", step);
        Step current = step;
        if (current != null && current.is(Step.State.ACTIVE)) {
            current.interrupt();
        }
        end();
    }

    void onStepSuccess(@NonNull Step from, @Nullable Step next) {
        if (from != step || status != Status.ACTIVE) {
            return;
        }
        Universal.logger().d("Scenario step %s -> %s", from, next);
        if (next == null) {
            end();
            return;
        }
        step = next;
        next.start(this);
    }

    void onStepFailure(@NonNull Step from, @Nullable String reason) {
        if (from != step || status != Status.ACTIVE) {
            return;
        }
        Universal.logger().w("Scenario step %s failed: %s", from, reason);
        end();
    }

    @NonNull
    ScenarioService service() {
        if (service == null) {
            service = new ScenarioService(this);
        }
        return service;
    }

    private void end() {
        if (service != null) {
            service.stop();
        }
        updateStatus(Status.ENDED);
    }

    private void updateStatus(@NonNull Status status) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        Rtcc.instance().bus().post(new StatusEvent(this, status));
    }

    @NonNull
    @Override
    public String toString() {
        return "Scenario{status=" + status + ", step=" + step + '}';
    }
}
