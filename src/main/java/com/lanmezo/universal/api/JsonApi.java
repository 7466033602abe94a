package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * The JSON:API envelope the service speaks: a document's primary data, the resources included
 * beside it, and the linkage (type and id) by which one resource names another.
 */
public final class JsonApi {

    private JsonApi() {
    }

    /**
     * A resource that can stand in a document's "included" list; the type names its class.
     */
    public interface Included {

        /**
         * Stands for an included resource of a type this SDK does not read.
         */
        Included UNKNOWN = new Included() {
            @NonNull
            @Override
            public String id() {
                return "";
            }

            @NonNull
            @Override
            public String type() {
                return "unknown";
            }
        };

        @NonNull
        String id();

        @NonNull
        String type();
    }

    public static class Wrapper<T> {
        @Json(name = "data") @Nullable T data;
        @Json(name = "included") @Nullable Included[] included;

        public Wrapper(@Nullable T data) {
            this.data = data;
        }

        @Nullable
        public T unwrap() {
            return data;
        }

        @Nullable
        public Included[] included() {
            return included;
        }
    }

    public static class Linkage {
        @Json(name = "type") final String type;
        @Json(name = "id") final String id;

        private Linkage(@NonNull String id, @NonNull String type) {
            this.id = id;
            this.type = type;
        }

        @NonNull
        public static Linkage of(@NonNull String id, @NonNull String type) {
            return new Linkage(id, type);
        }

        @NonNull
        public String id() {
            return id;
        }

        @NonNull
        public String type() {
            return type;
        }
    }

    @NonNull
    public static <T> Wrapper<T> wrap(@Nullable T data) {
        return new Wrapper<>(data);
    }
}
