package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

/**
 * Values of the headers the service's endpoints take.
 */
public final class Headers {

    private Headers() {
    }

    /**
     * The Authorization schemes: an agent's bearer token, a plain v3 token, and a call's reference
     * hash. A value is written into the header by its toString().
     */
    public enum Authorization {
        Bearer("Bearer "),
        PlaneTokenV3(""),
        TokenReference("Token ");

        @NonNull private final String prefix;

        Authorization(@NonNull String prefix) {
            this.prefix = prefix;
        }

        @NonNull
        public Value with(@NonNull String token) {
            return new Value(prefix + token);
        }

        public static final class Value {
            @NonNull private final String value;

            Value(@NonNull String value) {
                this.value = value;
            }

            @NonNull
            @Override
            public String toString() {
                return value;
            }
        }
    }
}
