package com.lanmezo.universal.guest;

/**
 * What the service answers a guest that announced itself to its agent.
 */
public final class Calls {

    public enum Action {
        /** The agent takes the call: the guest dials the pincode. */
        @com.squareup.moshi.Json(name = "call") CALL,
        /** The agent calls back through a meeting point: the guest waits. */
        @com.squareup.moshi.Json(name = "wait") WAIT
    }

    private Calls() {
    }
}
