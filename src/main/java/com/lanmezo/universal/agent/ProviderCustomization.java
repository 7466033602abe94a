package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

/**
 * Included resource of type "provider-customizations": a provider's customization of the agent app. Only its identity is read.
 */
public class ProviderCustomization implements JsonApi.Included {

    public static final String TYPE = "provider-customizations";

    @Json(name = "id") String id;
    @Json(name = "type") String type = TYPE;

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
}
