package com.lanmezo.universal.fcm.messages;

import androidx.annotation.Nullable;

/**
 * The push message that tests the notifications: shown with its title and text.
 */
public final class Test {
    @Nullable
    private final String title;
    @Nullable
    private final String text;

    public Test(@Nullable String title, @Nullable String text) {
        this.title = title;
        this.text = text;
    }

    @Nullable
    public String title() {
        return title;
    }

    @Nullable
    public String text() {
        return text;
    }
}
