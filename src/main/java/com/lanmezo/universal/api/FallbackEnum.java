package com.lanmezo.universal.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an enum type: a JSON value that names none of its constants reads as the constant given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FallbackEnum {

    String name();

    @SuppressWarnings({"unchecked", "rawtypes"})
    JsonAdapter.Factory ADAPTER_FACTORY = (type, annotations, moshi) -> {
        Class<?> raw = Types.getRawType(type);
        if (!annotations.isEmpty() || !raw.isEnum()) {
            return null;
        }
        FallbackEnum fallback = raw.getAnnotation(FallbackEnum.class);
        if (fallback == null) {
            return null;
        }
        return new FallbackEnumFieldJsonAdapter(raw, Enum.valueOf((Class) raw, fallback.name())).nullSafe();
    };
}
