/*
 * Builds the request body for creating an upload-picture-groups resource in JSON:API form. Request
 * holds Data, which pairs the fixed type with attributes copied from a Metadata plus a
 * caller-given count, and a relationships block linking the use case. Moshi serialises the nested
 * classes through their @Json names, and the toString methods render the same structure as text.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

public class PictureGroup {

    public static final String TYPE = "upload-picture-groups";

    @SuppressWarnings("WeakerAccess")
    public static class Request {

        public Request(@NonNull Metadata metadata, int count) {
            data = new Data(metadata, count);
        }

        @Json(name = "data") final Data data;

        @Override
        @NonNull
        public String toString() {
            return "Request{" + "data:" + data + "}";
        }

        @SuppressWarnings("WeakerAccess")
        public static class Data {

            public Data(Metadata metadata, int count) {
                attributes = new Attributes(metadata, count);
                relationships = new Relationships(metadata);
            }

            /**
             * Serialised as the resource type; always TYPE.
             */
            @Json(name = "type") private final String type = TYPE;
            @Json(name = "attributes") private final Attributes attributes;
            @Json(name = "relationships") private final Relationships relationships;

            @Override
            @NonNull
            public String toString() {
                return "{" +
                        "attributes:" + attributes +
                        "relationships:" + relationships +
                        "}";
            }

            static class Attributes {

                Attributes(@NonNull Metadata metadata, int count) {
                    reference = metadata.reference;
                    caseReportId = metadata.caseReportId;
                    this.count = count;
                }

                @Json(name = "reference") final String reference;
                /**
                 * Metadata's caseReportId goes out under the key case-id.
                 */
                @Json(name = "case-id") final String caseReportId;
                @Json(name = "count") final int count;

                @Override
                @NonNull
                public String toString() {
                    // Fields are concatenated without separators, for example
                    // {count:3case-id:...reference:...}.
                    return "{count:" + count + "case-id:" + caseReportId + "reference:" + reference + '}';
                }

            }

            static class Relationships {

                Relationships(@NonNull Metadata metadata) {
                    // The numeric use case id becomes a string by concatenation, so id 12 links as
                    // "12" of type usecases.
                    usecase = JsonApi.wrap(JsonApi.Linkage.of("" + metadata.usecaseId(), "usecases"));
                }

                @Json(name = "usecase") final JsonApi.Wrapper<JsonApi.Linkage> usecase;

                @Override
                @NonNull
                public String toString() {
                    return "{" + "usecase:" + usecase + "}";
                }

            }

        }

    }

}
