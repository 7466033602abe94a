package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.guest.HttpAcdRequest;
import com.lanmezo.universal.model.Session;

/**
 * A guest's call through the service's HTTP queue: the last place in the queue (HttpAcdRequest)
 * stays readable for a screen that opens later.
 */
public abstract class AcdHttpCallStep extends CallStep {
    @Nullable
    private HttpAcdRequest agentRequest;

    protected AcdHttpCallStep(@NonNull Session session) {
        super(session);
    }

    /** The last place in the queue, or null before the first. */
    @Nullable
    public HttpAcdRequest agentRequest() {
        return agentRequest;
    }
}
