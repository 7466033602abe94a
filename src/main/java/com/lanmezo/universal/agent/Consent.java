/*
 * Holds a consent (agreement) resource of type agent-consents that arrives as an included JSON:API
 * item. Its getters read titles, texts, button labels, the agreement link and the version from the
 * nested Attributes. Identity.acceptConsent reads its id to build the acceptance payload sent back
 * for the agent.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.util.Date;

public class Consent implements JsonApi.Included {

    public static final String TYPE = "agent-consents";

    @Json(name ="type") final String type;
    @Json(name ="id") final String id;
    @Json(name = "attributes") final Attributes attributes;

    public Consent(final String id, final Attributes attributes) {
        type = TYPE;
        this.id = id;
        this.attributes = attributes;
    }

    // Getters
    @Nullable
    public String copyright() {
        return attributes.copyright;
    }

    @Nullable
    public String description() {
        return attributes.description;
    }

    @NonNull
    @Override
    public String id() {
        return id;
    }

    @Nullable
    public String language() {
        return attributes.language;
    }

    @Nullable
    public String linkLabel() {
        return attributes.linkLabel;
    }

    /**
     * The link comes from the eula-link JSON key, not from a key named after this getter.
     */
    @Nullable
    public String linkUrl() {
        return attributes.eulaLink;
    }

    /**
     * Maps to decline-label; positiveButton below maps to accept-label, so the two button texts
     * follow the JSON labels.
     */
    @Nullable
    public String negativeButton() {
        return attributes.declineLabel;
    }

    @Nullable
    public String positiveButton() {
        return attributes.acceptLabel;
    }

    @Nullable
    public String title() {
        return attributes.title;
    }

    /**
     * Returns the constant rather than the stored type field.
     */
    @NonNull
    @Override
    public String type() {
        return TYPE;
    }

    /**
     * The version is read from the eula-version key.
     */
    @Nullable
    public String version() {
        return attributes.eulaVersion;
    }

    static class Attributes {
        @Json(name ="title") String title;
        @Json(name ="description") String description;
        @Json(name ="copyright") String copyright;
        @Json(name ="accept-label") String acceptLabel;
        @Json(name ="decline-label") String declineLabel;
        @Json(name ="link-label") String linkLabel;
        @Json(name ="eula-link") String eulaLink;
        @Json(name ="language") String language;
        @Json(name ="eula-version") String eulaVersion;
        /**
         * The created-at and updated-at dates are bound from JSON, but no getter here exposes
         * them.
         */
        @Json(name ="created-at") Date createdAt;
        @Json(name ="updated-at") Date updatedAt;
    }
}
