package com.lanmezo.common;

/**
 * A video producer of the SDK's own (camera view, video player) that can be paused and resumed
 * while the call keeps sending.
 */
public interface MyVideoProducer {
    boolean isStarted();

    boolean isPaused();

    void pause();

    void resume();
}
