package com.lanmezo.universal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces each match of a pattern in a text by what a Replacement gives for it (a null answer
 * leaves the match out).
 */
public final class ReplacementUtils {
    private ReplacementUtils() {
    }

    public interface Replacement {
        @Nullable
        String replace(@NonNull Matcher matcher);
    }

    @NonNull
    public static String replace(@NonNull String input, @NonNull Pattern pattern, @NonNull Replacement replacement) {
        final Matcher matcher = pattern.matcher(input);
        final StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            final String value = replacement.replace(matcher);
            matcher.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : ""));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
