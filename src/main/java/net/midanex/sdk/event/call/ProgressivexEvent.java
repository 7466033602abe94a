package net.midanex.sdk.event.call;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Posted with each picture received during a call, as a JPEG or a progressive frame.
 */
public class ProgressivexEvent {
    public static final int SOURCE_JPEG = 0;
    public static final int SOURCE_PROGRESSIVEX = 1;

    @NonNull
    private final Bitmap bitmap;
    private final int source;

    public ProgressivexEvent(@NonNull Bitmap bitmap, int source) {
        this.bitmap = bitmap;
        this.source = source;
    }

    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getSource() {
        return source;
    }
}
