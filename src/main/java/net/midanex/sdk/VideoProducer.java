package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * A source of the video that the call sends (a camera view, a video player, a USB camera): bound to
 * the call's video sink while the call sends its video.
 */
public interface VideoProducer {
    void onBind(@NonNull Call call, @NonNull Sink.Video sink);

    void onUnbind();

    void onStart();

    void onStop();
}
