/*
 * Reads and writes an enum by its @Json names, or by constant names when a constant has no
 * annotation, and returns a default for unknown input instead of failing. The constructor builds
 * nameStrings and options in the same order as constants. One index therefore links a JSON string,
 * its constant and, through ordinal, the name written back.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class FallbackEnumFieldJsonAdapter<T extends Enum<T>> extends JsonAdapter<T> {
    final Class<T> enumType;
    final String[] nameStrings;
    final T[] constants;
    final JsonReader.Options options;
    @Nullable
    final T defaultValue;

    FallbackEnumFieldJsonAdapter(Class<T> enumType, @Nullable T defaultValue) {
        this.enumType = enumType;
        this.defaultValue = defaultValue;
        try {
            constants = enumType.getEnumConstants();
            nameStrings = new String[constants.length];
            // For enum {A, @Json(name = "b") B} this loop yields nameStrings ["A", "b"].
            for (int i = 0; i < constants.length; i++) {
                T constant = constants[i];
                Json annotation = enumType.getField(constant.name()).getAnnotation(Json.class);
                String name = annotation != null ? annotation.name() : constant.name();
                nameStrings[i] = name;
            }
            options = JsonReader.Options.of(nameStrings);
        } catch (NoSuchFieldException e) {
            // Each enum constant is a public field of its type, so getField is not expected to
            // fail here.
            throw new AssertionError(e);
        }
    }

    @Nullable
    @Override
    public T fromJson(JsonReader reader) throws IOException {
        // selectString consumes only a matching string; reading "b" returns 1 and yields B.
        int index = reader.selectString(options);
        if (index != -1) return constants[index];

        // On -1 nothing was consumed, so an unknown string, a null or any other token is skipped
        // before returning defaultValue, which may itself be null.
        reader.skipValue();
        return defaultValue;
    }

    @Override public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
        // getEnumConstants lists constants in declaration order, so ordinal indexes nameStrings
        // directly; a null value writes JSON null.
        writer.value(value == null ? null : nameStrings[value.ordinal()]);
    }

    @Override public String toString() {
        return "JsonAdapter(" + enumType.getName() + ")" + ".defaultValue( " + defaultValue + ")";
    }
}
