/*
 * Captures a view into a bitmap on the main thread and hands each frame to a screenshare sink on a
 * separate sender thread, so that capture and send take turns. A CAPTURE message on the main
 * looper draws the view into a reused bitmap and then posts SEND with that bitmap to the sender
 * thread. The drawing is shifted by the scroll offset for a WebView and downscaled above a pixel
 * budget. After pushing the frame to the sink, the sender posts the next CAPTURE, delayed by
 * whatever is left of the frame interval. Both threads share the bitmap, canvas and teardown flag,
 * and teardown stops the loop and has the sender thread free the bitmap and quit.
 */
package com.lanmezo.universal.internal.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.lang.ref.WeakReference;

import net.midanex.sdk.Sink;
import net.midanex.sdk.util.OldLogger;

/**
 * Handler bound to the main looper; the constructor queues the first CAPTURE, so capturing starts
 * as soon as the object is built.
 */
public class ScreenshareProducerHandler extends Handler {

    private static final OldLogger log = OldLogger.get(OldLogger.Internal.SCREEN_SHARE);

    private static final int CAPTURE = 1;

    private final Sink.Screenshare sink;
    /**
     * Held weakly so the capture loop does not keep the view alive; once it is collected,
     * doCapture returns without scheduling another capture, which ends the loop.
     */
    private final WeakReference<View> view;
    private final HandlerThread senderHandlerThread;
    private final SenderHandler senderHandler;
    /**
     * Checked by both the capture and send steps so that no further frame is scheduled once
     * teardown has set it.
     */
    private boolean isTeardown;

    /**
     * Reused across frames and replaced only when the target size changes; the sender thread also
     * reads it to decide whether a pushed bitmap may be recycled.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    public ScreenshareProducerHandler(@NonNull final View view, @NonNull final Sink.Screenshare sink) {
        super(Looper.getMainLooper());
        this.sink = sink;
        this.view = new WeakReference<>(view);
        this.senderHandlerThread = new HandlerThread("ScreenshareSenderHandlerThread");
        this.senderHandlerThread.start();
        this.senderHandler = new SenderHandler(senderHandlerThread.getLooper());
        // WebView frames are paced at 1 fps (a 1000 ms interval) instead of the default 200 ms.
        if (view instanceof WebView) {
            senderHandler.setFps(1);
        }
        sendEmptyMessage(CAPTURE);
    }

    /**
     * Runs on the main thread for each CAPTURE: it draws the view into the shared bitmap and
     * queues exactly one SEND for it.
     */
    private synchronized void doCapture() {
        if (isTeardown) {
            return;
        }
        Bitmap bitmap = this.bitmap;
        Canvas canvas = this.canvas;
        final View view = this.view.get();
        if (view == null) {
            return;
        }

        final boolean isWebView = view instanceof WebView;
        int width = view.getWidth();
        int height = view.getHeight();
        // The unscaled area decides whether downscaling is needed.
        int oldArea = width * height;

        // Nothing is sent while the view has no size; the next CAPTURE is retried after the frame
        // delay.
        if (width <= 0 || height <= 0) {
            removeMessages(CAPTURE);
            sendEmptyMessageDelayed(CAPTURE, senderHandler.timeout);
            return;
        }

        // Downscale captures larger than 1920x1080 pixels
        double scaleFactor = 1.0d;
        // Example: 2560x1440 gives 3,686,400, which is above 2,073,600 (1920x1080), so both sides
        // are multiplied by the factor from Sink.scalingFactor and truncated to int.
        if (oldArea > 2073600) {
            scaleFactor = Sink.scalingFactor(width, height, 2073600);
            width = (int) (width * scaleFactor);
            height = (int) (height * scaleFactor);
        }

        if (canvas == null) {
            canvas = new Canvas();
        }
        // The bitmap is recreated only when the scaled size changes, and the previous one is
        // recycled first so its pixel buffer is freed.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setHasAlpha(false);
            canvas.setBitmap(bitmap);
        }

        // A WebView draws its content at its scroll offset, so the canvas is shifted back by that
        // offset, scaled by the same factor, to capture the visible region; the saves are undone
        // in reverse order after drawing.
        if (isWebView) {
            canvas.save();
            canvas.translate(-view.getScrollX() * (float) scaleFactor, -view.getScrollY() * (float) scaleFactor);
        }
        if (scaleFactor < 1.0d) {
            canvas.save();
            canvas.scale((float) scaleFactor, (float) scaleFactor);
        }
        view.draw(canvas);
        if (scaleFactor < 1.0d) {
            canvas.restore();
        }
        if (isWebView) {
            canvas.restore();
        }

        this.bitmap = bitmap;
        this.canvas = canvas;
        // Drops any SEND still queued so only the newest frame reaches the sink; a queued CAPTURE
        // is removed as well because the sender schedules the next one.
        senderHandler.removeMessages(SenderHandler.SEND);
        if (!isTeardown) {
            removeMessages(CAPTURE);
            senderHandler.sendMessage(senderHandler.obtainMessage(SenderHandler.SEND, bitmap));
        }
    }

    @Override
    public void handleMessage(final Message msg) {
        final int what = msg.what;
        switch (what) {
            case CAPTURE: {
                doCapture();
                break;
            }
            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }

    /**
     * Calling it again does nothing. It clears queued work on both handlers and leaves the sender
     * thread to free the bitmap and quit its looper, so the handler cannot be restarted.
     */
    public void teardown() {
        if (isTeardown) {
            return;
        }
        isTeardown = true;
        removeCallbacksAndMessages(null);
        senderHandler.removeCallbacksAndMessages(null);
        senderHandler.sendEmptyMessage(SenderHandler.FINISH);
    }

    private class SenderHandler extends Handler {

        public final static int FINISH = 0;
        public final static int SEND = 1;

        /**
         * Frame interval in milliseconds; 200 ms is 5 fps.
         */
        private long timeout = 200;

        public SenderHandler(final Looper looper) {
            super(looper);
        }

        /**
         * Uses integer division: 1 fps gives 1000 ms, 3 fps gives 333 ms.
         */
        public void setFps(int fps) {
            timeout = (1000 / fps);
        }

        @Override
        public void handleMessage(final Message msg) {
            final int what = msg.what;
            switch (what) {
                // Runs on the sender thread after any SEND that is already running there; it
                // releases the shared bitmap, ends the thread and clears the view reference.
                case FINISH: {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    if (canvas != null) {
                        canvas = null;
                    }
                    senderHandlerThread.quit();
                    view.clear();
                    break;
                }
                case SEND: {
                    if (isTeardown) {
                        return;
                    }
                    final long start = SystemClock.elapsedRealtime();
                    final Sink.Screenshare sink = ScreenshareProducerHandler.this.sink;
                    final Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    final boolean accepted = sink.push(bitmap);
                    // Only a bitmap that doCapture has since replaced is recycled here; the
                    // current one is kept for reuse.
                    if (bitmap != ScreenshareProducerHandler.this.bitmap) {
                        bitmap.recycle();
                    }
                    if (!isTeardown) {
                        final long delay;
                        // Example: with a 200 ms interval and a push that takes 50 ms, the next
                        // capture is posted after 150 ms, and a push over 200 ms gives 0. A
                        // rejected frame waits the full interval.
                        if (accepted) {
                            final long diff = SystemClock.elapsedRealtime() - start;
                            delay = Math.max(0, timeout - diff);
                        } else {
                            delay = timeout;
                        }
                        ScreenshareProducerHandler.this.sendEmptyMessageDelayed(CAPTURE, delay);
                    }
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Declares callbacks for the frame size, the visible size and whether a frame was accepted,
     * each marked to run on a worker thread.
     */
    public interface ScreenshareProducerHandlerCallback {

        @WorkerThread
        void onScreenshareProducerSize(int widthPx, int heightPx);

        @WorkerThread
        void onScreenshareProducerSize(int widthPx, int heightPx, int visibleWidthPx, int visibleHeightPx);

        @WorkerThread
        void onScreenshareProducerSend(boolean accepted);
    }
}
