/*
 * A Moshi factory that writes a value declared as a base type through the adapter of a registered
 * class in the value's hierarchy. of starts with no subtypes, and each withSubtype returns a new
 * factory with one more, so the last factory built is the one to register. create answers only for
 * the base class itself with no qualifiers. Its adapter walks from the value's class up through
 * superclasses until it meets a registered subtype.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Writes a value declared as a base type with the adapter of its actual subtype, so each item of a
 * mixed list keeps its own fields. Such values are only written, never read back.
 */
public final class JsonAdapterFactory<T> implements JsonAdapter.Factory {

    @NonNull private final Class<T> baseType;
    @NonNull private final List<Class<? extends T>> subtypes;

    private JsonAdapterFactory(@NonNull Class<T> baseType, @NonNull List<Class<? extends T>> subtypes) {
        this.baseType = baseType;
        this.subtypes = subtypes;
    }

    @NonNull
    public static <T> JsonAdapterFactory<T> of(@NonNull Class<T> baseType) {
        return new JsonAdapterFactory<>(baseType, new ArrayList<>());
    }

    @NonNull
    public JsonAdapterFactory<T> withSubtype(@NonNull Class<? extends T> subtype) {
        // The list is copied before adding, so earlier factories keep their own subtypes
        // unchanged.
        List<Class<? extends T>> all = new ArrayList<>(subtypes);
        all.add(subtype);
        return new JsonAdapterFactory<>(baseType, all);
    }

    @Nullable
    @Override
    public JsonAdapter<?> create(@NonNull Type type, @NonNull Set<? extends Annotation> annotations, @NonNull Moshi moshi) {
        // Identity comparison, so a parameterized or qualified use of the base type is left to
        // other factories.
        if (type != baseType || !annotations.isEmpty()) {
            return null;
        }
        return new JsonAdapter<T>() {
            @Override
            public T fromJson(@NonNull JsonReader reader) {
                // Values are only written, so reading one back fails at once rather than guessing
                // a subtype.
                throw new UnsupportedOperationException("Only written: " + baseType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void toJson(@NonNull JsonWriter writer, @Nullable T value) throws IOException {
                if (value == null) {
                    writer.nullValue();
                    return;
                }
                // The closest registered subtype of the value's class decides the adapter.
                for (Class<? extends T> subtype = (Class<? extends T>) value.getClass(); subtype != null;
                     subtype = baseType.isAssignableFrom(subtype.getSuperclass()) ? (Class<? extends T>) subtype.getSuperclass() : null) {
                    // Example: with only A registered and a value of class C extending B extending
                    // A, the walk checks C, then B, then A. It writes with A's adapter, so only
                    // the fields A's adapter knows are written.
                    if (subtypes.contains(subtype)) {
                        ((JsonAdapter<Object>) moshi.adapter(subtype)).toJson(writer, value);
                        return;
                    }
                }
                // Reached when no class from the value's own up to the last one assignable to the
                // base type is registered.
                throw new IllegalArgumentException("Not a registered subtype of " + baseType + ": " + value.getClass());
            }
        };
    }
}
