package com.lanmezo.universal.guest;

import androidx.annotation.NonNull;

/**
 * A guest's place in the service's HTTP queue, as posted on the bus while it waits for an agent:
 * its status and the estimated wait in seconds.
 */
public final class HttpAcdRequest {

    public enum Status {
        WAITING_TIME,
        ATTENDEE_REQUEST,
        AGENT_AVAILABLE,
        AGENT_UNAVAILABLE,
        SERVICE_CLOSED,
        SERVICE_UNAVAILABLE
    }

    @NonNull
    private final Status status;
    private final long estimatedTime;

    public HttpAcdRequest(@NonNull Status status, long estimatedTime) {
        this.status = status;
        this.estimatedTime = estimatedTime;
    }

    @NonNull
    public Status status() {
        return status;
    }

    /** The estimated wait, in seconds. */
    public long estimatedTime() {
        return estimatedTime;
    }
}
