package com.lanmezo.universal.displayname;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The request for the caller's display name (and translation language): the name proposed, and
 * what resumes the scenario once the form is submitted.
 */
public final class DisplayNameAndLiveTranslation {
    @Nullable
    private final String displayName;
    @NonNull
    private final Runnable onAccept;

    public DisplayNameAndLiveTranslation(@Nullable String displayName, @NonNull Runnable onAccept) {
        this.displayName = displayName;
        this.onAccept = onAccept;
    }

    /** The name proposed in the form. */
    @Nullable
    public String displayName() {
        return displayName;
    }

    public void accept() {
        onAccept.run();
    }
}
