package com.lanmezo.universal.fcm.messages;

import androidx.annotation.Nullable;

/**
 * A push message from the service that is shown as it comes: its title and text (HTML).
 */
public final class Ping {
    @Nullable
    private final String title;
    @Nullable
    private final String text;

    public Ping(@Nullable String title, @Nullable String text) {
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
