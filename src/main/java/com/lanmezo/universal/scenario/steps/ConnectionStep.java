package com.lanmezo.universal.scenario.steps;

/**
 * What the agent's side keeps of its connection to a guest: whether the agent declined the last
 * guest that was ready (set by the guest-ready notification's deny and its timeout).
 */
public final class ConnectionStep {

    public static volatile boolean declined;

    private ConnectionStep() {
    }
}
