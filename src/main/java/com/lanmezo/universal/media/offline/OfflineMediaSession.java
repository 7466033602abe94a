/*
 * Builds the JSON body that opens an offline media session for a batch of files. Moshi writes each
 * field under its @Json name, so a Request nests Data, which carries a fixed type, around
 * Attributes, which carry the four values passed in.
 */
package com.lanmezo.universal.media.offline;

import com.squareup.moshi.Json;

/**
 * The offline media session a batch of files is sent under.
 */
public final class OfflineMediaSession {

    /**
     * Private, so the outer class only serves as a namespace for Request.
     */
    private OfflineMediaSession() {
    }

    /**
     * {"data":{"type":"offline-media-sessions","attributes":{count, usecase, reference, object-id}}}
     */
    public static class Request {

        @Json(name = "data") final Data data;

        public Request(int count, String usecase, String reference, String objectId) {
            data = new Data(new Attributes(count, usecase, reference, objectId));
        }

        static class Data {
            /**
             * The type is the same constant on every request, and callers have no way to set it.
             */
            @Json(name = "type") final String type = "offline-media-sessions";
            @Json(name = "attributes") final Attributes attributes;

            Data(Attributes attributes) {
                this.attributes = attributes;
            }
        }

        static class Attributes {
            @Json(name = "count") final int count;
            @Json(name = "usecase") final String usecase;
            @Json(name = "reference") final String reference;
            /**
             * Written under the hyphenated key object-id, while the Java field is camel case.
             */
            @Json(name = "object-id") final String objectId;

            Attributes(int count, String usecase, String reference, String objectId) {
                this.count = count;
                this.usecase = usecase;
                this.reference = reference;
                this.objectId = objectId;
            }
        }
    }
}
