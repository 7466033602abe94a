package net.midanex.sdk;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * One picture that the engine filled in a {@link FrameCache}.
 */
@Keep
public final class Frame {
    @NonNull
    public final Bitmap bitmap;

    @Keep
    public Frame(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
