package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.session.Reference;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.ToJson;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Included resource of type "usecases": what a call asks of and offers to each side (the users'
 * camera and micro, the button bars, consent, recording, where pictures are saved, live
 * translation, propositions). An agent fetches it by id; a guest's call gets it from the call
 * link's reference.
 */
public class Usecase implements JsonApi.Included {

    public static final String TYPE = "usecases";

    public enum VideoCapture {
        @Json(name = "front") FRONT,
        @Json(name = "back") BACK
    }

    /** How one side of the call starts: camera on or off, which camera, micro muted. */
    public static class User {
        @Json(name = "camera") public boolean camera = true;
        @Json(name = "muted") public boolean muted;
        @Json(name = "video-capture") @Nullable public VideoCapture videoCapture = VideoCapture.BACK;
    }

    /** The guest's side: its user, whether its bar always shows, the consent asked before the call. */
    public static class Guest {
        @Json(name = "always-visible") public boolean alwaysVisible;
        @Json(name = "consent") @Nullable public Reference.UseCase.Consent consent;
    }

    /** A button bar of the call screen, the local or the remote one. */
    public static class Bar {
        public enum Role {
            @Json(name = "local") LOCAL,
            @Json(name = "remote") REMOTE
        }

        @Json(name = "role") @Nullable public Role role;
        @Json(name = "alwaysvisible") public boolean alwaysvisible;
    }

    /** Where and how a picture taken in the call is saved. */
    public static class SavePicture {
        public enum Type {
            @Json(name = "png") PNG,
            @Json(name = "jpg") JPG
        }

        public enum Media {
            @Json(name = "cloud") CLOUD,
            @Json(name = "local") LOCAL
        }

        @Json(name = "name") @Nullable public String name;
        @Json(name = "type") @Nullable Type type;
        @Json(name = "media") @Nullable Media media = Media.LOCAL;

        @Nullable
        public Type type() {
            return type;
        }

        @NonNull
        public Media media() {
            return media != null ? media : Media.LOCAL;
        }
    }

    /** The call is recorded; autoStart starts the recording with the call. */
    public static class Recording {
        @Json(name = "auto-start") boolean autoStart;

        public boolean autoStart() {
            return autoStart;
        }
    }

    /** Marks the multiparty attribute, which the service sends as a boolean, a number or a text. */
    @Retention(RetentionPolicy.RUNTIME)
    @JsonQualifier
    @interface MultipleFormatsMultiparty {
    }

    public static class MultipleFormatsMultipartyAdapter {
        @FromJson
        @MultipleFormatsMultiparty
        boolean fromJson(JsonReader reader) throws IOException {
            switch (reader.peek()) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case NUMBER:
                    return reader.nextInt() != 0;
                case STRING:
                    String value = reader.nextString();
                    return "true".equalsIgnoreCase(value) || "1".equals(value);
                default:
                    reader.skipValue();
                    return false;
            }
        }

        @ToJson
        boolean toJson(@MultipleFormatsMultiparty boolean multiparty) {
            return multiparty;
        }
    }

    @Json(name = "id") String id;
    @Json(name = "type") String type = TYPE;
    @Json(name = "attributes") Attributes attributes = new Attributes();

    @Json(name = "live_translation") @NonNull public Reference.UseCase.LiveTranslation liveTranslation = new Reference.UseCase.LiveTranslation();
    @Json(name = "proposition_template") @Nullable public Reference.UseCase.PropositionTemplate propositionTemplate;
    @Json(name = "product_id") @Nullable public Integer productId;
    @Json(name = "acd_request_timeout") public int acdRequestTimeout = 30;

    static class Attributes {
        @Json(name = "name") @Nullable String name;
        @Json(name = "hash") @Nullable String hash;
        @Json(name = "multiparty") @MultipleFormatsMultiparty boolean multiparty;
        @Json(name = "pincode-auto-delete") boolean pincodeAutoDelete;
        @Json(name = "host") @Nullable User host;
        @Json(name = "guest-user") @Nullable User guestUser;
        @Json(name = "guest") @Nullable Guest guest;
        @Json(name = "bars") @Nullable List<Bar> bars;
        @Json(name = "save-picture") @Nullable SavePicture savePicture;
        @Json(name = "recording") @Nullable Recording recording;
    }

    /**
     * The use case of a call link's reference: its consent, live translation and propositions.
     */
    @NonNull
    public static Usecase from(@NonNull Reference reference) {
        Usecase usecase = new Usecase();
        Reference.UseCase source = reference.useCase;
        usecase.liveTranslation = source.liveTranslation;
        usecase.propositionTemplate = source.propositionTemplate;
        Guest guest = new Guest();
        guest.consent = source.consent;
        usecase.attributes.guest = guest;
        return usecase;
    }

    @NonNull
    @Override
    public String id() {
        return id != null ? id : "";
    }

    /** The id as a number; 0 when the use case has none (a guest's call). */
    public int idInt() {
        try {
            return id != null ? Integer.parseInt(id) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @NonNull
    @Override
    public String type() {
        return TYPE;
    }

    @Nullable
    public String name() {
        return attributes.name;
    }

    @Nullable
    public String hash() {
        return attributes.hash;
    }

    public boolean multiparty() {
        return attributes.multiparty;
    }

    public boolean pincodeAutoDelete() {
        return attributes.pincodeAutoDelete;
    }

    @NonNull
    public Guest guest() {
        if (attributes.guest == null) {
            attributes.guest = new Guest();
        }
        return attributes.guest;
    }

    /** The user settings of the config's side of the call. */
    @NonNull
    public User user(@NonNull Config config) {
        User user = config.role() == Session.Role.HOST ? attributes.host : attributes.guestUser;
        return user != null ? user : new User();
    }

    @NonNull
    public List<Bar> bars() {
        return attributes.bars != null ? attributes.bars : new ArrayList<>();
    }

    @Nullable
    public SavePicture savePicture() {
        return attributes.savePicture;
    }

    @Nullable
    public Recording recording() {
        return attributes.recording;
    }
}
