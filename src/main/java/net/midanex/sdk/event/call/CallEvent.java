package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Base of the events that concern one call.
 */
public abstract class CallEvent {
    @NonNull
    private final Call call;

    protected CallEvent(@NonNull Call call) {
        this.call = call;
    }

    @NonNull
    public Call call() {
        return call;
    }
}
