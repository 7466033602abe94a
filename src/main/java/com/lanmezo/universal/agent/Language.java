package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

/**
 * Included resource of type "languages": a language a guest may choose. Only its identity is read.
 */
public class Language implements JsonApi.Included {

    public static final String TYPE = "languages";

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
