package com.lanmezo.universal.scenario;

import androidx.annotation.NonNull;

/**
 * The service that a scenario's steps bind to while they work in the background (fetching the
 * reference, waiting in a queue, calling). It lives with its scenario: steps bind and unbind, and
 * it stops when the scenario ends, after which no step is connected to it again.
 */
public final class ScenarioService {

    @NonNull
    private final Scenario scenario;
    private boolean stopped;

    ScenarioService(@NonNull Scenario scenario) {
        this.scenario = scenario;
    }

    @NonNull
    public Scenario scenario() {
        return scenario;
    }

    boolean isStopped() {
        return stopped;
    }

    void stop() {
        stopped = true;
    }

    @NonNull
    @Override
    public String toString() {
        return "ScenarioService{" + scenario + '}';
    }
}
