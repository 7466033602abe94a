package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is neither written to nor read from JSON: it is left out when written and
 * its value is skipped when read.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Transient {

    JsonAdapter.Factory ADAPTER_FACTORY = (type, annotations, moshi) -> {
        if (Types.nextAnnotations(annotations, Transient.class) == null) {
            return null;
        }
        return new JsonAdapter<Object>() {
            @Nullable
            @Override
            public Object fromJson(JsonReader reader) throws java.io.IOException {
                reader.skipValue();
                return null;
            }

            @Override
            public void toJson(JsonWriter writer, @Nullable Object value) throws java.io.IOException {
                writer.nullValue();
            }
        };
    };
}
