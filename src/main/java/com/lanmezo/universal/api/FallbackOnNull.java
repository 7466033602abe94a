/*
 * A Moshi adapter factory that reads a JSON null into a primitive's zero value. It answers only
 * when FallbackOnNull is among the requested annotations and the type is a primitive class. It
 * then wraps Moshi's adapter for the same type and the remaining annotations. Reading checks for a
 * null token first, and writing goes straight to the inner adapter.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Set;

/**
 * Marks a primitive field whose JSON null reads as the type's default (0, false) instead of failing.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FallbackOnNull {

    /**
     * Types.nextAnnotations gives null when FallbackOnNull is absent, so the factory declines and
     * Moshi tries the next one.
     */
    JsonAdapter.Factory ADAPTER_FACTORY = (type, annotations, moshi) -> {
        Set<? extends Annotation> rest = Types.nextAnnotations(annotations, FallbackOnNull.class);
        if (rest == null || !(type instanceof Class) || !((Class<?>) type).isPrimitive()) {
            return null;
        }
        // Asking with the qualifier removed keeps this factory from matching its own request
        // again.
        final JsonAdapter<Object> delegate = moshi.adapter(type, rest);
        // A new one-element primitive array is zero-filled, so int.class yields Integer 0 and
        // boolean.class yields Boolean.FALSE.
        final Object fallback = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance((Class<?>) type, 1), 0);
        return new JsonAdapter<Object>() {
            @Override
            public Object fromJson(JsonReader reader) throws IOException {
                if (reader.peek() == JsonReader.Token.NULL) {
                    // The null token must be consumed, or the reader stays on it and the enclosing
                    // object's read fails.
                    reader.nextNull();
                    return fallback;
                }
                return delegate.fromJson(reader);
            }

            @Override
            public void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
                delegate.toJson(writer, value);
            }
        };
    };
}
