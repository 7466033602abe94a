package com.lanmezo.universal.consent;

import androidx.annotation.NonNull;

import com.lanmezo.session.Reference;

/**
 * Posted on the bus when the use case's consent must be answered before the call; the loading
 * screen shows it.
 */
public final class ConsentRequestEvent {
    @NonNull
    private final Reference.UseCase.Consent consent;

    public ConsentRequestEvent(@NonNull Reference.UseCase.Consent consent) {
        this.consent = consent;
    }

    @NonNull
    public Reference.UseCase.Consent consent() {
        return consent;
    }
}
