package com.lanmezo.universal.media;

import androidx.annotation.NonNull;

/**
 * Posted on the Rtcc bus once a media and its metadata are written to disk.
 */
public class MediaSavedEvent {

    private final Media media;
    private final Metadata metadata;

    public MediaSavedEvent(@NonNull Media media, @NonNull Metadata metadata) {
        this.media = media;
        this.metadata = metadata;
    }

    public Media media() {
        return media;
    }

    public Metadata metadata() {
        return metadata;
    }
}
