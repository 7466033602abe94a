/*
 * Builds the JSON body for an authorization-token registration and also reads the token back from
 * the server's reply, since the same class serves as both request and response. Builder gathers
 * the Google app id from resources, the FCM token from Universal.fcm() and an optional temporary
 * token. build() passes these to Attributes, which adds the device model and SDK version at that
 * moment. In a built request id stays null; accessToken() returns whatever id deserialization
 * fills in.
 */
package com.lanmezo.universal.agent.registration;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanmezo.pratik.utils.SdkUtilsKt;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.squareup.moshi.Json;

@SuppressWarnings({"unused", "WeakerAccess"})
public class OldRegistration extends RegistrationResponse implements RegistrationRequest {

    // Fixed resource type written into every serialized object; it never comes from constructor
    // arguments.
    @Json(name = "type")
    final String type = "authorization-tokens";

    @Json(name = "id")
    String id;

    @Json(name = "attributes")
    final Attributes attributes;

    private OldRegistration(String id, Attributes attributes) {
        this.id = id;
        this.attributes = attributes;
    }

    private OldRegistration(Builder builder) {
        // A request carries no id; the server's reply supplies one, which is then returned by
        // accessToken().
        id = null;
        attributes = new Attributes(
                Builder.getTemporaryToken(builder),
                Builder.getFcmToken(builder),
                Builder.getGoogleAppId(builder)
        );
    }

    @Override
    public String accessToken() {
        return id;
    }

    @Override
    public String refreshToken() {
        // This format has no refresh token, so callers always get null here.
        return null;
    }

    static class Attributes {
        @Json(name = "device")
        final String model;

        @Json(name = "os-version")
        final String os;

        @Json(name = "temporary-token")
        final String temporaryToken;

        @Json(name = "fcm-token")
        final String fcmToken;

        @Json(name = "reference")
        final String googleAppId;

        Attributes(String temporaryToken,
                   String fcmToken,
                   String googleAppId
        ) {
            // String.valueOf turns a null model into the text "null" rather than leaving the field
            // null.
            model = String.valueOf(Build.MODEL);
            os = String.valueOf(SdkUtilsKt.sdkVersion());

            this.temporaryToken = temporaryToken;
            this.fcmToken = fcmToken;
            this.googleAppId = googleAppId;
        }
    }

    @SuppressWarnings({"UnusedReturnValue", "unused"})
    public static class Builder {

        private String googleAppId;
        private String fcmToken;
        private String temporaryToken;

        public Builder(@NonNull Context context) {
            // These defaults come from the app resources and the current FCM token, and either can
            // be replaced through the setters before build(). temporaryToken starts null and stays
            // null unless temporaryToken() is called.
            googleAppId = context.getString(R.string.google_app_id);
            fcmToken = Universal.fcm().token();
        }

        static String getFcmToken(Builder builder) {
            return builder.fcmToken;
        }

        static String getGoogleAppId(Builder builder) {
            return builder.googleAppId;
        }

        static String getTemporaryToken(Builder builder) {
            return builder.temporaryToken;
        }

        public OldRegistration build() {
            return new OldRegistration(this);
        }

        public Builder fcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public Builder googleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
            return this;
        }

        public Builder temporaryToken(String temporaryToken) {
            this.temporaryToken = temporaryToken;
            return this;
        }
    }
}
