package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An invitation code the agent holds: its id at the service, the code a guest enters, and the
 * meeting point (mpi) the call takes place on when it runs on MVS.
 */
public class Code {

    @NonNull private final String id;
    @Nullable private final String value;
    @Nullable private final String mpi;
    @Nullable private final String reference;

    Code(@NonNull Pincode pincode) {
        this.id = pincode.id;
        this.value = pincode.attributes.value;
        this.mpi = pincode.attributes.mpi;
        this.reference = pincode.attributes.reference;
    }

    @NonNull
    public String id() {
        return id;
    }

    @Nullable
    public String value() {
        return value;
    }

    @Nullable
    public String mpi() {
        return mpi;
    }

    @Nullable
    public String reference() {
        return reference;
    }
}
