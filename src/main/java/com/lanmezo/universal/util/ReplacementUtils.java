package com.lanmezo.universal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces each match of a pattern in a text by what a Replacement gives for it; a null
 * replacement leaves the match as it is.
 */
public final class ReplacementUtils {

    public interface Replacement {
        @Nullable
        String replace(@NonNull Matcher matcher);
    }

    private ReplacementUtils() {
    }

    @NonNull
    public static String replace(@NonNull String text, @NonNull Pattern pattern, @NonNull Replacement replacement) {
        Matcher matcher = pattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = replacement.replace(matcher);
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
