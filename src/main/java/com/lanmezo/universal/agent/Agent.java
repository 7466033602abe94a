package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.pratik.utils.Utils;
import com.lanmezo.universal.agent.registration.RegistrationResponse;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.util.Date;

/**
 * A {@code Agent} holds an agent's configuration and authorization tokens.
 *
 * A agent is linked to a specific RTCC environment.
 */
public class Agent {

    // Attributes
    @Nullable
    @Json(name = "env") private Environment env;
    @Nullable
    @Json(name = "token") private String token;
    @Nullable
    @Json(name = "refreshToken") private String refreshToken;
    /** RTCC Annotations service URL. */
    @Nullable
    @Json(name = "annotations-url") private String annotationsUrl;
    /** RTCC Application Id. */
    @Nullable
    @Json(name = "appId") private String appId;
    /** Agent's Language. */
    @Nullable
    @Json(name = "language") private String language;
    /** Agent's Name. */
    @Nullable
    @Json(name = "name") private String name;
    /** Agent's Email. */
    @Nullable
    @Json(name = "email") private String email;
    /** Agent's Phone Number. */
    @Nullable
    @Json(name = "phone") private String phone;
    /** Firebase Cloud Messaging registration token. */
    @Nullable
    @Json(name = "fcmToken") private String fcmToken;
    /** HAP Id used in TroubleShooting. */
    @Nullable
    @Json(name = "hap") private String hap;
    /** Agent Account registration date. */
    @Nullable
    @Json(name = "registration") private Date registrationDate;
    /**  Last Connection to RTCC. */
    @Nullable
    @Json(name = "connection") private Date lastConnectionDate;
    /** Total allowed Duration for a Session once Guest has left. */
    @Json(name = "deadPartyTimeout") private int deadPartyTimeout;
    /** Chat Transcript is enable. */
    @Json(name = "chatTranscript") private boolean chatTranscript;
    /** Recording is enable. */
    @Json(name = "recording") private boolean recording;
    /** Is a Consent requested before starting a first session. */
    @Json(name = "requireConsent") private boolean requireConsent;
    /** Agent's Login. **/
    @Nullable
    @Json(name = "login") private String login;

    /**
     * Agent's Firebase Cloud Messaging registration token.
     * @return the Firebase Messaging token or {@code null}.
     */
    @Nullable
    public String fcmToken() {
        return fcmToken;
    }

    /**
     * Indicate if user must consent after first connection.
     * @return true if must consent.
     */
    public boolean requireConsent() {
        return requireConsent;
    }

    /**
     * Replaces both the access and refresh tokens from the response and returns this for chaining.
     * Environment and profile fields are left as they are.
     */
    Agent updateTokens(@NonNull final RegistrationResponse tokens) {
        this.token = tokens.accessToken();
        this.refreshToken = tokens.refreshToken();
        return this;
    }

    /**
     * Overwrites every profile field from the identity, so an attribute missing from the identity
     * clears the stored value. Environment, tokens and provider settings are not touched.
     */
    Agent update(@NonNull final Identity identity) {
        final Identity.Attributes attributes = identity.attributes;
        this.login = attributes.login;
        this.name = attributes.displayName;
        this.language = attributes.language;
        this.email = attributes.email;
        this.phone = attributes.phoneNumber;
        this.fcmToken = attributes.fcmToken;
        this.registrationDate = attributes.registeredAt;
        this.lastConnectionDate = attributes.connectedAt;
        // Boolean.TRUE.equals turns a missing (null) flag into false rather than failing on
        // unboxing.
        this.requireConsent = Boolean.TRUE.equals(attributes.requireConsent);
        this.recording = Boolean.TRUE.equals(attributes.recording);
        return this;

    }

    /**
     * A value set here is replaced by the identity's token on the next update(Identity).
     */
    public void fcmToken(@Nullable final String fcmToken) {
        this.fcmToken = fcmToken;
    }

    /**
     * A null argument clears the flag, the same as false.
     */
    void requireConsent(@Nullable final Boolean requireConsent) {
        this.requireConsent = Boolean.TRUE.equals(requireConsent);
    }

    /**
     * Only the first Provider found in the included resources is applied, and any later ones are
     * ignored. A null array or an array with no Provider leaves the agent unchanged.
     */
    Agent update(@Nullable final JsonApi.Included[] included) {
        if (included != null) {
            for (final JsonApi.Included item : included) {
                if (item instanceof Provider) {
                    update((Provider) item);
                    break;
                }
            }
        }
        return this;
    }

    /**
     * Copies the provider settings. The hap value is derived from both rtccEnv and hapPath, so
     * changing either one changes it.
     */
    private void update(@NonNull final Provider provider) {
        final Provider.Attributes attributes = provider.attributes;
        this.annotationsUrl = attributes.annotationsUrl;
        this.appId = attributes.appId;
        this.hap = Utils.Companion.extractHap(attributes.rtccEnv, attributes.hapPath);
        this.chatTranscript = attributes.chatTranscript;
        this.deadPartyTimeout = attributes.deadpartyTimeout;
    }

    /**
     * Only the environment and tokens are set here. Profile and provider fields stay null, false
     * or 0 until the update methods run.
     */
    @NonNull
    static Agent create(@NonNull final RegistrationResponse tokens, @NonNull final Environment environment) {
        final Agent agent = new Agent();
        agent.env = environment;
        agent.token = tokens.accessToken();
        agent.refreshToken = tokens.refreshToken();
        return agent;
    }

    /**
     * RTCC Annotation service URL.
     * @return the service URL.
     */
    public @Nullable String annotationsUrl() {
        return annotationsUrl;
    }

    /**
     * Universal Agent RTCC Application Id.
     * @return the application Id.
     */
    public @Nullable String appId() {
        return appId;
    }

    /**
     * Indicate if Chat Transcript service is enabled.
     * @return true if service is enabled.
     */
    public boolean chatTranscript() {
        return chatTranscript;
    }

    /**
     * Maximum allowed duration for a session once Guest has left a session.
     * @return the delay.
     */
    public int deadPartyTimeout() {
        return deadPartyTimeout;
    }

    /**
     * The Universal Agent email.
     * @return the email, can be {@code null}.
     */
    public @Nullable String email() {
        return email;
    }

    /**
     * The Universal Agent environment.
     * @return the environment, never {@code null}
     */
    public @NonNull Environment environment() {
        // Falls back to PROD when env was never set or is absent from the JSON, so callers always
        // get a value.
        return env == null ? Environment.PROD : env;
    }

    /**
     * The HAP to use for Troubleshooting.
     * @return the HAP id, can be {@code null}.
     */
    public @Nullable String hap() {
        return hap;
    }

    /**
     * The Universal Agent language.
     * @return the language, can be {@code null}.
     */
    public @Nullable String language() {
        return language;
    }

    /**
     * The Universal Agent last connection date.
     * @return the date, can be {@code null}.
     */
    public @Nullable Date lastConnectionDate() {
        return lastConnectionDate;
    }

    /**
     * The Universal Agent login.
     * @return the login, can be {@code null}.
     */
    public @Nullable String login() {
        return login;
    }

    /**
     * The Universal Agent name.
     * @return the name, can be {@code null}.
     */
    public @Nullable String name() {
        return name;
    }

    /**
     * The Universal Agent phone.
     * @return the phone, can be {@code null}.
     */
    public @Nullable String phone() {
        return phone;
    }

    /**
     * Indicate if recording is enable.
     * @return true if enable.
     */
    public boolean recording() {
        return recording;
    }

    /**
     * Tokens used to refresh authorization.
     * @return the refresh token, can be {@code null}.
     */
    public @Nullable String refreshToken() {
        return refreshToken;
    }

    /**
     * The Universal Agent registration date.
     * @return the date, can be {@code null}.
     */
    public @Nullable Date registrationDate() {
        return registrationDate;
    }

    /**
     * The token used to send Http requests.
     * @return the token, can be {@code null}.
     */
    public @Nullable String token() {
        return token;
    }
}
