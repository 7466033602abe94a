/*
 * Models an included JSON:API resource of type ar-overlay-models that is filled from JSON through
 * its Moshi field bindings. The getters read the nested Attributes holder for the name,
 * configuration, session timeout and list of microservice objects.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.util.List;

public class ArOverlayModel implements JsonApi.Included {

    public static final String TYPE = "ar-overlay-models";

    @Json(name ="id") private String id;
    @Json(name ="type") private final String type;
    @Json(name ="attributes") private ArOverlayModel.Attributes attributes;

    /**
     * Sets only the id and the type, so attributes stays null until JSON is bound; the attribute
     * getters therefore need a deserialized instance.
     */
    ArOverlayModel(@NonNull String id) {
        type = TYPE;
        this.id = id;
    }

    public String configuration() { return attributes.configuration; }

    @NonNull
    @Override
    public String id() {
        return id;
    }

    @NonNull public String name() { return attributes.name; }

    public String sessionTimeout() { return attributes.sessionTimeout; }

    @NonNull
    @Override
    public String type() {
        return TYPE;
    }

    public List<MicroServiceObject> value() {
        return attributes.objects;
    }

    static class Attributes {
        @Json(name ="name") String name;
        @Json(name ="configuration") String configuration;
        @Json(name = "session-timeout") String sessionTimeout;
        @Json(name = "objects") List<MicroServiceObject> objects;
    }

}
