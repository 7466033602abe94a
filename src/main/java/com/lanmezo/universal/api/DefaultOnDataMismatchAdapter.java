/*
 * Wraps Moshi's normal adapter for one class so that JSON which fails to bind to it yields a fixed
 * default value instead of an exception. newFactory registers the wrapper, and writing passes
 * straight through to the wrapped adapter.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class DefaultOnDataMismatchAdapter<T> extends JsonAdapter<T> {

    public static <T> Factory newFactory(final Class<T> type, final T defaultValue) {
        return new Factory() {
            @Override
            public @Nullable
            JsonAdapter<?> create(Type returnedType, Set<? extends Annotation> annotations, Moshi moshi) {
                // Exact identity check: only that Class matches, not its subclasses or any
                // parameterized type.
                if (type != returnedType) {
                    return null;
                }
                // nextAdapter skips this factory, so the delegate is the adapter that would apply
                // without it, which avoids wrapping itself recursively.
                JsonAdapter<T> delegate = moshi.nextAdapter(this, type, annotations);

                return new DefaultOnDataMismatchAdapter<>(delegate, defaultValue);
            }
        };
    }

    private final JsonAdapter<T> delegate;
    private final T defaultValue;

    private DefaultOnDataMismatchAdapter(JsonAdapter<T> delegate, T defaultValue) {
        this.delegate = delegate;
        this.defaultValue = defaultValue;
    }

    @Override
    public T fromJson(JsonReader reader) throws IOException {
        // The whole value is read into a tree first, so the reader has moved past it even if
        // binding fails, and the next field still parses. Only JsonDataException maps to the
        // default; malformed JSON still throws IOException from this read.
        Object value = reader.readJsonValue();

        try {
            return delegate.fromJsonValue(value);
        } catch (JsonDataException e) {
            return defaultValue;
        }
    }

    @Override
    public void toJson(JsonWriter writer, T value) throws IOException {
        delegate.toJson(writer, value);
    }
}
