package com.lanmezo.videoplayer.view;

/**
 * What the player bar drives on the player.
 */
public interface MediaPlayerController {
    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void resume();

    void seekTo(int pos);

    void startSeek();
}
