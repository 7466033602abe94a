package net.midanex.sdk;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A source of the video that the call sends (a camera view, a video player, a USB camera): bound to
 * the call's video sink while the call sends its video.
 */
public interface VideoProducer {
    void onBind(@NonNull Call call, @NonNull Sink.Video sink);

    void onUnbind();

    void onStart();

    void onStop();

    /** The size of the frames it sends; null while it does not know it. */
    @Nullable
    Point getPreviewSize();
}
