/*
 * Returns obj when it is non-null; otherwise returns defaultObj, and throws NullPointerException
 * if that is null too.
 */
package com.lanmezo.universal.scenario.steps;

import java.util.Objects;

public abstract class ObjectDefaults {

    public static Object firstNonNull(Object obj, Object defaultObj) {
        return obj != null ? obj : Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
