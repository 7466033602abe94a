package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

/**
 * Included resource of type "pincodes": an invitation code an agent created for a guest, and the
 * meeting point it opens on MVS.
 */
public class Pincode implements JsonApi.Included {

    public static final String TYPE = "pincodes";

    @Json(name = "id") String id;
    @Json(name = "type") String type = TYPE;
    @Json(name = "attributes") Attributes attributes = new Attributes();

    @NonNull
    @Override
    public String id() {
        return id;
    }

    @NonNull
    @Override
    public String type() {
        return TYPE;
    }

    static class Attributes {
        @Json(name = "value") @Nullable String value;
        @Json(name = "mpi") @Nullable String mpi;
        @Json(name = "reference") @Nullable String reference;
    }
}
