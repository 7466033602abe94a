package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;

import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.AcdModule;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.acd.AcdReadyEvent;

/**
 * A guest's call through the service's queue (ACD): the step asks the engine for an agent, waits
 * in the queue (the loading screen shows the place) and calls the agent that takes the request.
 */
public class AcdCallStep extends CallStep {

    /** The queue asked: any category, any source. */
    private static final long CATEGORY = 0;
    private static final long SOURCE = 0;

    AcdCallStep(@NonNull Session session) {
        super(session);
    }

    @Override
    protected void execute() {
        Logger.INSTANCE.d("execute() called", null);
        if (!rtcc.acd().request(CATEGORY, SOURCE)) {
            Universal.logger().e("ACD request refused");
            interrupt();
        }
    }

    /** Leaves the queue; the scenario ends. */
    public void cancelAcd() {
        Universal.uiHandler().post(this::interrupt);
    }

    @Override
    protected void interrupt() {
        AcdModule.Request request = rtcc.acd().get();
        if (request != null && !request.isReady() && !request.isCancelled()) {
            rtcc.acd().cancel();
        }
        super.interrupt();
    }

    @Event
    public void onAcdReadyEvent(@NonNull AcdReadyEvent event) {
        String uid = event.request().uid();
        if (uid != null) {
            call(uid);
        }
    }
}
