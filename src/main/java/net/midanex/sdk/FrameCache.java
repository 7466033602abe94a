package net.midanex.sdk;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;

/**
 * Holds the last frames that the engine handed over, at most size of them.
 */
@Keep
public final class FrameCache {
    private final int size;
    private final ArrayDeque<Frame> frames = new ArrayDeque<>();

    public FrameCache(int size) {
        this.size = size;
    }

    @Keep
    public synchronized void add(Frame frame) {
        frames.addLast(frame);
        while (frames.size() > size) {
            frames.removeFirst();
        }
    }

    @Nullable
    public synchronized Frame lastFrame() {
        return frames.peekLast();
    }
}
