package com.lanmezo.universal.internal.ui.videoplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.videoplayer.model.VideoPlayer;
import com.lanmezo.videoplayer.view.MyVideoProducerPlayerView;
import com.lanmezo.videoplayer.view.VideoPlayerBar;

import net.midanex.sdk.VideoProducer;

/**
 * The call screen's video player (a video from the gallery sent as the call's video) and its
 * bar. It lives in the call's view model: the views are handed over again each time the screen
 * is built, and the file, position and pause are kept across.
 */
public class VideoPlayerWrapper {

    public interface OnPlayerCallback extends MyVideoProducerPlayerView.OnPlayerCallback {
    }

    public interface VisibilityCallback extends VideoPlayerBar.VisibilityCallback {
    }

    @Nullable
    private MyVideoProducerPlayerView playerView;
    @Nullable
    private VideoPlayerBar barView;
    @Nullable
    private VideoPlayer state;

    public void init(Activity activity, MyVideoProducerPlayerView playerView, VideoPlayerBar barView,
                     AdvancedAnnotationsWrapper advancedAnnotationsWrapper, CapabilitiesRepository capabilitiesRepository) {
        this.playerView = playerView;
        this.barView = barView;
        playerView.initWithOption(advancedAnnotationsWrapper, capabilitiesRepository, false);
        playerView.setVideoPlayerBar(barView);
    }

    public void setOnPlayerCallback(OnPlayerCallback callback) {
        if (playerView != null) playerView.setOnPlayerCallback(callback);
    }

    public void setCallback(VisibilityCallback callback) {
        if (barView != null) barView.setCallback(callback);
    }

    /** Loads again the file that was playing before the screen was rebuilt. */
    public void restore() {
        if (playerView != null && state != null) playerView.restore(state);
    }

    public void saveState() {
        if (playerView != null) {
            final VideoPlayer saved = playerView.saveState();
            if (saved != null) state = saved;
        }
    }

    /** A new file: the state starts at its beginning. */
    public void newState(Uri uri) {
        state = new VideoPlayer();
        state.setUri(uri);
    }

    public void resetState() {
        if (playerView != null) playerView.resetState();
    }

    public void reset() {
        state = null;
    }

    @Nullable
    public Uri getUri() {
        return state != null ? state.getUri() : null;
    }

    public void loadUri(Uri uri) {
        if (playerView != null) playerView.loadUri(uri);
    }

    public void unloadUri() {
        if (playerView != null) playerView.unloadUri();
    }

    @Nullable
    public VideoProducer getVideoProducer() {
        return playerView;
    }

    @Nullable
    public VideoPlayerBar getVideoPlayerBarView() {
        return barView;
    }

    public void setVisibility(int visibility) {
        if (playerView != null) playerView.setVisibility(visibility);
    }

    public void showBar() {
        if (playerView != null) playerView.showBar();
    }

    public void hideBar() {
        if (playerView != null) playerView.hideBar();
    }

    public void pause() {
        if (playerView != null) playerView.pause();
    }

    public void resume() {
        if (playerView != null) playerView.resume();
    }

    /** Moves by the seconds the other side asks for (negative: back). */
    public void seekToRelative(int seconds) {
        if (playerView != null) playerView.seekToRelative(seconds * 1000);
    }

    @Nullable
    public Bitmap snapshot() {
        return playerView != null ? playerView.snapshot() : null;
    }
}
