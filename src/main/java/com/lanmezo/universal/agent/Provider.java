/*
 * Maps the JSON:API "providers" resource: id and type sit at the top level, and the provider's
 * engine settings sit in the nested attributes object under hyphenated keys.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

/**
 * Included resource of type "providers": the agent's provider and the engine settings it gives.
 */
public class Provider implements JsonApi.Included {

    public static final String TYPE = "providers";

    @Json(name = "id") String id;
    @Json(name = "type") String type = TYPE;
    /**
     * Starts non-null, so an absent attributes key leaves every setting unset instead of making
     * this field null.
     */
    @Json(name = "attributes") Attributes attributes = new Attributes();

    @NonNull
    @Override
    public String id() {
        return id;
    }

    @NonNull
    @Override
    public String type() {
        // Returns the constant, whatever type the JSON held.
        return TYPE;
    }

    static class Attributes {
        @Json(name = "annotations-url") @Nullable String annotationsUrl;
        @Json(name = "app-id") @Nullable String appId;
        @Json(name = "rtcc-env") @Nullable String rtccEnv;
        @Json(name = "hap-path") @Nullable String hapPath;
        /**
         * These two are primitives, so absent keys read as false and 0.
         */
        @Json(name = "chat-transcript") boolean chatTranscript;
        @Json(name = "deadparty-timeout") int deadpartyTimeout;
    }
}
