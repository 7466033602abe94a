package net.midanex.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Where a producer hands its frames to the engine. Frames are counted; the engine stand-in sends
 * no media.
 */
public abstract class Sink {
    private int frames;
    private boolean closed;

    /**
     * The factor that brings a width x height frame down to at most maxPixels pixels (1 when it
     * already fits).
     */
    public static double scalingFactor(int width, int height, int maxPixels) {
        long pixels = (long) width * height;
        if (pixels <= maxPixels || pixels <= 0) {
            return 1.0d;
        }
        return Math.sqrt((double) maxPixels / pixels);
    }

    /** Takes a frame; false once the sink is closed. */
    public synchronized boolean push(@NonNull Bitmap bitmap) {
        if (closed) {
            return false;
        }
        frames++;
        return true;
    }

    public synchronized int frames() {
        return frames;
    }

    synchronized void close() {
        closed = true;
    }

    /** The sink of the call's video. */
    public static class Video extends Sink {
    }

    /** The sink of the call's screen share. */
    public static class Screenshare extends Sink {
    }
}
