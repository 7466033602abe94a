package com.lanmezo.universal.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Posted on the Rtcc bus at each step of a media's upload; the metadata is null when it could
 * not be read.
 */
public class MediaUploadEvent {

    public enum Status {
        UPLOADING,
        SUCCESS,
        FAILURE,
        CANCELLED,
        RESCHEDULED
    }

    private final Media media;
    @Nullable
    private final Metadata metadata;
    private final Status status;

    public MediaUploadEvent(@NonNull Media media, @Nullable Metadata metadata, @NonNull Status status) {
        this.media = media;
        this.metadata = metadata;
        this.status = status;
    }

    public Media media() {
        return media;
    }

    @Nullable
    public Metadata metadata() {
        return metadata;
    }

    public Status status() {
        return status;
    }
}
