package com.lanmezo.universal.displayname;

import androidx.annotation.NonNull;

/**
 * Posted on the bus when the caller's display name (and live-translation language) is asked for
 * before the call.
 */
public final class DisplayNameRequestEvent {
    @NonNull
    private final DisplayNameAndLiveTranslation displayNameAndLiveTranslation;

    public DisplayNameRequestEvent(@NonNull DisplayNameAndLiveTranslation displayNameAndLiveTranslation) {
        this.displayNameAndLiveTranslation = displayNameAndLiveTranslation;
    }

    @NonNull
    public DisplayNameAndLiveTranslation displayNameAndLiveTranslation() {
        return displayNameAndLiveTranslation;
    }
}
