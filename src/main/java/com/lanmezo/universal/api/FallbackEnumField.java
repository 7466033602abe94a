package com.lanmezo.universal.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an enum field: a JSON value that names none of the enum's constants reads as the constant
 * given, or as null when none is given.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FallbackEnumField {

    String name() default "";

    @SuppressWarnings({"unchecked", "rawtypes"})
    JsonAdapter.Factory ADAPTER_FACTORY = (type, annotations, moshi) -> {
        Class<?> raw = Types.getRawType(type);
        if (!raw.isEnum()) {
            return null;
        }
        for (Annotation annotation : annotations) {
            if (annotation instanceof FallbackEnumField) {
                String name = ((FallbackEnumField) annotation).name();
                Enum fallback = name.isEmpty() ? null : Enum.valueOf((Class) raw, name);
                return new FallbackEnumFieldJsonAdapter(raw, fallback).nullSafe();
            }
        }
        return null;
    };
}
