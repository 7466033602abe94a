package com.lanmezo.universal.displayname;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.livetranslation.LiveTranslationAPI;

/**
 * The request for the caller's display name and translation language: what is asked, and what
 * resumes the scenario once the form is submitted.
 */
public final class DisplayNameAndLiveTranslation {
    @Nullable
    private final String displayName;
    @Nullable
    private final LiveTranslationAPI liveTranslation;
    @NonNull
    private final Runnable onAccept;

    public DisplayNameAndLiveTranslation(@Nullable String displayName, @Nullable LiveTranslationAPI liveTranslation, @NonNull Runnable onAccept) {
        this.displayName = displayName;
        this.liveTranslation = liveTranslation;
        this.onAccept = onAccept;
    }

    /** The name proposed in the form. */
    @Nullable
    public String displayName() {
        return displayName;
    }

    /** The live translation whose language is asked, when the use case enables it. */
    @Nullable
    public LiveTranslationAPI liveTranslation() {
        return liveTranslation;
    }

    public void accept() {
        onAccept.run();
    }
}
