/*
 * Builds the identities payload for an agent and holds the one the server returns; Agent.update
 * copies its Attributes into the agent. acceptConsent makes an identity whose only attribute is
 * the accepted consent id. Builder starts from the app's google_app_id string resource and sets
 * the OS version, FCM token and app id. Relationships holds JSON:API linkages to use cases,
 * pincode, guest location, product and language, offline media use cases, consent and provider
 * customizations.
 */
package com.lanmezo.universal.agent;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.R;
import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.util.Date;

public class Identity {

    /**
     * Leaves id and relationships null and every other attribute unset; type keeps its default
     * value identities.
     */
    public static Identity acceptConsent(@NonNull final Consent consent) {
        final Identity identity = new Identity();
        identity.attributes = new Attributes();
        identity.attributes.acceptConsent = consent.id;
        return identity;
    }

    @Json(name ="id") String id;
    /**
     * The default applies to both private constructors, so every identity built here carries this
     * type.
     */
    @Json(name ="type") String type = "identities";
    @Json(name ="attributes") Attributes attributes;
    @Json(name ="relationships") @Nullable Relationships relationships;

    private Identity() { }

    private Identity(@NonNull final Builder builder) {
        attributes = new Attributes();
        // The OS version is the SDK version number from SdkUtilsKt, turned into a string.
        attributes.osVersion = String.valueOf(SdkUtilsKt.sdkVersion());
        attributes.fcmToken = builder.fcmToken;
        attributes.googleAppId = builder.googleAppId;
    }

    static class Attributes {

        @Json(name =  "accept-consent") @Nullable String acceptConsent;
        @Json(name =  "connected-at") @Nullable Date connectedAt;
        @Json(name =  "device") @Nullable String device;
        @Json(name =  "displayname") @Nullable String displayName;
        @Json(name =  "email-address") @Nullable String email;
        @Json(name =  "fcm-token") @Nullable String fcmToken;
        /**
         * The app id is sent under the JSON key reference.
         */
        @Json(name =  "reference") @Nullable String googleAppId;
        @Json(name =  "test") @Nullable Boolean isTest;
        @Json(name =  "language") @Nullable String language;
        @Json(name =  "login") @Nullable String login;
        @Json(name =  "os-version") @Nullable String osVersion;
        @Json(name =  "phone-number") @Nullable String phoneNumber;
        @Json(name =  "recording") @Nullable Boolean recording;
        @Json(name =  "registered-at") @Nullable Date registeredAt;
        /**
         * These flags are boxed Booleans so that a missing value stays null; Agent.update turns
         * null into false with Boolean.TRUE.equals.
         */
        @Json(name =  "require-consent") @Nullable Boolean requireConsent;
        @Json(name =  "type") @Nullable String type;
    }

    static class Relationships {
        @Json(name = "usecases") @Nullable JsonApi.Wrapper<JsonApi.Linkage[]> usecases;
        @Json(name = "pincode") @Nullable JsonApi.Wrapper<JsonApi.Linkage> pincode;
        @Json(name = "guest-location") @Nullable JsonApi.Wrapper<JsonApi.Linkage> guestLocation;
        @Json(name = "guest-product") @Nullable JsonApi.Wrapper<JsonApi.Linkage> guestProduct;
        @Json(name = "guest-language") @Nullable JsonApi.Wrapper<JsonApi.Linkage> guestLanguage;
        @Json(name = "offline-media-usecases") @Nullable
        JsonApi.Wrapper<JsonApi.Linkage[]> offlineMediaUsecases;
        @Json(name = "consent") @Nullable JsonApi.Wrapper<JsonApi.Linkage> consent;
        @Json(name = "provider-customizations") @Nullable JsonApi.Wrapper<JsonApi.Linkage[]>  providerCustomizations;
    }

    public static class Builder {

        /**
         * The app id starts as the google_app_id resource string; googleAppId() can replace it,
         * even with null.
         */
        public Builder(@NonNull final Context context) {
            googleAppId = context.getString(R.string.google_app_id);
        }

        public Builder fcmToken(final String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public Builder googleAppId(final String googleAppId) {
            this.googleAppId = googleAppId;
            return this;
        }

        /**
         * Only fcmToken and googleAppId are copied; each build makes a fresh Attributes, so later
         * builder changes do not alter earlier identities.
         */
        public Identity build() {
            return new Identity(this);
        }

        private String fcmToken;
        private String googleAppId;
    }
}
