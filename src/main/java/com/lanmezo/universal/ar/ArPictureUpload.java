/*
 * Builds the JSON:API resource sent when uploading a measurement picture. The Builder encodes a
 * Bitmap once, at construction, and collects optional coordinates and measures. build() then wraps
 * them in an Attributes object under the fixed resource type "upload-pictures". Moshi serializes
 * the fields under their @Json names.
 */
package com.lanmezo.universal.ar;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.io.ByteArrayOutputStream;

public class ArPictureUpload implements JsonApi.Included {

    @Json(name = "type")
    final String type;

    @Json(name = "id")
    final String id;

    @Json(name = "attributes")
    final Attributes attributes;

    /**
     * Only the Builder creates instances, and the stored type always matches the constant that
     * type() returns.
     */
    private ArPictureUpload(String id, Attributes attributes) {
        this.type = "upload-pictures";
        this.id = id;
        this.attributes = attributes;
    }

    @NonNull
    @Override
    public String id() {
        return id;
    }

    @NonNull
    @Override
    public String type() {
        return "upload-pictures";
    }

    static class Attributes {

        @Json(name = "origin")
        final String origin;

        @Json(name = "content")
        final String base64;

        @Json(name = "case-id")
        final String caseReportId;

        @Json(name = "latitude")
        @Nullable
        final Double lat;

        @Json(name = "longitude")
        @Nullable
        final Double lng;

        @Json(name = "measures")
        @Nullable
        final ArPosition[] measures;

        Attributes(
            @NonNull final String base64,
            @NonNull final String caseReportId,
            @Nullable final Double lat,
            @Nullable final Double lng,
            @Nullable final ArPosition[] measures
        ) {
            // Every upload is tagged with origin "measure", and callers have no way to change it.
            this.origin = "measure";
            this.base64 = base64;
            this.caseReportId = caseReportId;
            this.lat = lat;
            this.lng = lng;
            this.measures = measures;
        }
    }

    public static class Builder {

        @NonNull
        private final String caseReportId;

        @NonNull
        private final String base64;

        @Nullable
        private Double lat;
        @Nullable
        private Double lng;
        @Nullable
        private ArPosition[] measures;

        /**
         * Encoding happens here, once, as JPEG at quality 90 and then Base64 with the DEFAULT
         * flag, so later edits to the Bitmap are not sent.
         */
        public Builder(@NonNull String caseReportId, @NonNull Bitmap picture) {
            this.caseReportId = caseReportId;
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            this.base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        }

        public ArPictureUpload build() {
            final Attributes attributes = new Attributes(base64, caseReportId, lat, lng, measures);
            // The id stays null; lat, lng and measures stay null unless their setters were called
            // before build().
            return new ArPictureUpload(null, attributes);
        }

        /**
         * Both coordinates are set in one call, so this builder never yields attributes with only
         * one of them.
         */
        public Builder latLng(@NonNull Double lat, @NonNull Double lng) {
            this.lat = lat;
            this.lng = lng;
            return this;
        }

        public Builder measures(@Nullable ArPosition[] measures) {
            this.measures = measures;
            return this;
        }
    }
}
