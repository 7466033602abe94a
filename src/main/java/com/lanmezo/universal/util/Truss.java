package com.lanmezo.universal.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: spans pushed apply to what is appended until they are popped.
 */
public class Truss {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    @NonNull
    public Truss append(@NonNull String string) {
        builder.append(string);
        return this;
    }

    @NonNull
    public Truss append(char c) {
        builder.append(c);
        return this;
    }

    @NonNull
    public Truss pushSpan(@NonNull Object span) {
        stack.push(new Span(builder.length(), span));
        return this;
    }

    /** Ends the last span pushed where the text now ends. */
    @NonNull
    public Truss popSpan() {
        Span span = stack.pop();
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** The text, with the spans still open ending at its end. */
    @NonNull
    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, @NonNull Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
