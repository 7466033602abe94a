/*
 * Registers the device as an agent in a single scenario step. run checks connectivity, then passes
 * the temporary token and the config's environment, set directly or taken from the link, to agent
 * registration with this step as the callback. Success shows a toast and ends the scenario with no
 * next step; an error or a missing network fails it.
 */
package com.lanmezo.universal.scenario.steps;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.UniversalAgent;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

/**
 * Registers this device as an agent with the temporary token of a register (or sso) link; the
 * agent is kept once the service accepted it and the scenario ends.
 */
public class AgentRegistrationStep extends Step implements UniversalAgent.RegisterCallback {
    @NonNull
    private final String temporaryToken;
    @NonNull
    private final Config config;
    private final boolean startWithOldLogin;

    private AgentRegistrationStep(@NonNull String temporaryToken, @NonNull Config config, boolean startWithOldLogin) {
        this.temporaryToken = temporaryToken;
        this.config = config;
        this.startWithOldLogin = startWithOldLogin;
    }

    @NonNull
    public static AgentRegistrationStep with(@NonNull String temporaryToken, @NonNull Config config, boolean startWithOldLogin) {
        return new AgentRegistrationStep(temporaryToken, config, startWithOldLogin);
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
    }

    @Override
    protected void onUnbind() {
    }

    @Override
    protected void run() {
        // Fails at once without a network instead of waiting for a registration callback; the
        // scenario logs the missing reason as null.
        if (!networkExpected()) {
            failure();
            return;
        }
        Universal.agent().register(temporaryToken, config.environment(), this);
    }

    @Override
    public void onRegisterSuccess(@NonNull Agent agent) {
        // Shows the agent's login when it has no name.
        Toast.makeText(Universal.context(), agent.name() != null ? agent.name() : agent.login(), Toast.LENGTH_SHORT).show();
        success(null);
    }

    @Override
    public void onRegisterError(@Nullable Throwable throwable) {
        // A null throwable still gives a readable reason for the scenario's failure log.
        failure(throwable != null ? throwable.toString() : "registration refused");
    }

    @NonNull
    @Override
    public String toString() {
        return "AgentRegistrationStep{oldLogin=" + startWithOldLogin + '}';
    }
}
