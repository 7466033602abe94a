/*
 * Each constant compiles its regex once and checks whole strings against it; HASH and MPID accept
 * the same characters.
 */
package net.midanex.sdk.util;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * Shapes of the identifiers that the SDK accepts.
 */
public enum Input {
    HASH("[A-Za-z0-9_-]+"),
    MPID("[A-Za-z0-9_-]+");

    private final Pattern pattern;

    Input(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * matches() requires the whole value to fit the pattern, and + makes an empty string invalid,
     * as null is.
     */
    public boolean isValid(@Nullable String value) {
        return value != null && pattern.matcher(value).matches();
    }

    @Override
    public String toString() {
        return pattern.pattern();
    }
}
