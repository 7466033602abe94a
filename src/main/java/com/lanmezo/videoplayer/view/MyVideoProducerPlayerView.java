/*
 * Plays a muted video file from a Uri on this TextureView and, while it renders, feeds downscaled
 * copies of the displayed frames to a call's video sink. Rendering begins only once a surface, a
 * Uri and no running player are all present, so onSurfaceTextureAvailable, onStart and loadUri
 * each try to start it, and the last of the three to arrive succeeds. mediaPlayerInit creates the
 * MediaPlayer and a SenderHandler thread, and mediaPlayerDestroy tears both down. The enum state
 * mirrors the player lifecycle, and isMediaPlayerReady gates every playback control on it.
 * Playback position and pause state survive a surface loss through the restored fields, which
 * onPrepared applies.
 */
package com.lanmezo.videoplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI;
import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.common.DataChannelAction;
import com.lanmezo.common.MyVideoProducer;
import com.lanmezo.pratik.logs.Logger;
import com.lanmezo.videoplayer.R;
import com.lanmezo.videoplayer.model.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import net.midanex.sdk.Call;
import net.midanex.sdk.Jni;
import net.midanex.sdk.Sink;
import net.midanex.sdk.VideoProducer;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.ScaleType;
import net.midanex.sdk.util.ViewUtils;

/**
 * Acts both as the producer that a call binds to a sink and as the MediaPlayerController handed to
 * the VideoPlayerBar.
 */
@Keep
public class MyVideoProducerPlayerView extends TextureView implements VideoProducer, MyVideoProducer, TextureView.SurfaceTextureListener, MediaPlayerController {
    /**
     * Mirrors the player lifecycle: mediaPlayerInit sets PREPARING, onPrepared sets PREPARED,
     * resume sets STARTED, pause sets PAUSED and destroy goes back to IDLE.
     */
    private enum MediaPlayerState {
        IDLE,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED
    }

    /**
     * Runs a self-reposting SEND loop on its own HandlerThread and holds the view only weakly, so
     * a collected view makes the loop tear itself down.
     */
    private static class SenderHandler extends Handler {
        public static final int SEND = 1;
        public static final int FINISH = 2;
        /**
         * While the player is paused, the frame is re-sent every 200 ms instead of at the call
         * frame rate.
         */
        private static final int TIMEOUT_PAUSED = 200;

        /**
         * Delay between frames in milliseconds, used until updateTimeout replaces it.
         */
        private long timeout = 30;
        private final HandlerThread handler;
        private final WeakReference<MyVideoProducerPlayerView> player;
        /**
         * Set by teardown on the caller's thread and read on the handler thread; once it is set,
         * only FINISH is still processed.
         */
        private boolean isTeardown;
        /**
         * Reused from frame to frame and guarded by this handler's monitor, which snapshot() also
         * locks before copying it.
         */
        private Bitmap bmp;

        private SenderHandler(HandlerThread handler, MyVideoProducerPlayerView producer) {
            super(handler.getLooper());
            this.handler = handler;
            this.player = new WeakReference<>(producer);
        }
        /**
         * The first SEND starts the loop; each SEND then schedules the next one.
         */
        public static SenderHandler create(MyVideoProducerPlayerView producer) {
            HandlerThread thread = new HandlerThread("VideoPlayerHandlerThread");
            thread.start();
            SenderHandler senderHandler = new SenderHandler(thread, producer);
            senderHandler.sendEmptyMessage(SEND);
            return senderHandler;
        }
        @Override
        public void handleMessage(Message msg) {
            // FINISH is posted by teardown() itself, so it must still be handled afterwards
            if (isTeardown && msg.what != FINISH) return;
            switch (msg.what) {
                case SEND: {
                    MyVideoProducerPlayerView producer = player.get();
                    if (null == producer) {
                        teardown();
                        return;
                    }
                    final long begin = SystemClock.elapsedRealtime();
                    boolean success = false;
                    // The view fields are read fresh on each frame because other threads change
                    // them between frames.
                    Sink.Video sink = peekSink(producer);
                    Point preview = peekPreviewSize(producer);
                    try {
                        // Frames are grabbed only while rendering, with a bound sink and a known
                        // video size; otherwise success stays false and the loop retries after the
                        // full delay.
                        if (peekRendering(producer) && sink != null && preview != null) {
                            final int w = producer.getWidth();
                            final int h = producer.getHeight();
                            // Fits the view into 640x480 whichever way it is oriented: a 1920x1080
                            // view gives min(640/1920, 480/1080) = 0.333, so 640x360, and a
                            // 1080x1920 view gives 360x640. A zero view side leads to a zero-sized
                            // createBitmap, whose exception is caught below and logged.
                            final float scale = Math.min(640f / Math.max(w, h), 480f / Math.min(w, h));
                            final int scaledWidth = (int) (w * scale);
                            final int scaledHeight = (int) (h * scale);

                            synchronized (this) {
                                // The bitmap is kept while the scaled size is unchanged; a resize
                                // allocates a new one.
                                if (bmp != null && !bmp.isRecycled()
                                        && bmp.getWidth() == scaledWidth && bmp.getHeight() == scaledHeight) {
                                    // ok: use same Bitmap instance
                                } else {
                                    bmp = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                                }

                                // TextureView.getBitmap(Bitmap) draws the current content into the
                                // given bitmap at that bitmap's size.
                                bmp = producer.getBitmap(bmp);
                            }
                            // The push happens outside the lock, so snapshot() is not blocked for
                            // its duration.
                            success = sink.push(bmp);
                        }
                    } catch (Exception e) {
                        // Failures are only logged, and the loop is rescheduled as usual.
                        Logger.INSTANCE.e(e.getMessage());
                    }
                    long timeoutLocal;
                    if ( peekPaused(producer) ) {
                        timeoutLocal = TIMEOUT_PAUSED;
                    } else {
                        timeoutLocal = timeout;
                    }

                    // Subtracts the time spent on this frame to keep the rate: with a 33 ms
                    // timeout and a 10 ms grab the next SEND comes in 23 ms, and a grab slower
                    // than the timeout clamps to 0.
                    if ( success ) sendEmptyMessageDelayed(SEND, Math.max(0L, timeoutLocal - ( SystemClock.elapsedRealtime() - begin ) ));
                    else sendEmptyMessageDelayed(SEND, timeoutLocal);
                    break;
                }
                case FINISH: {
                    // Recycling under the lock means snapshot(), which checks isRecycled under the
                    // same lock, never copies a bitmap that is being freed.
                    synchronized (this) {
                        if (bmp != null) {
                            bmp.recycle();
                            bmp = null;
                        }
                    }
                    // Ends the looper thread, so nothing queued after FINISH runs.
                    handler.quit();
                    player.clear();
                    break;
                }
                default: super.handleMessage(msg);
            }
        }
        public void updateTimeout(Call.Parameters parameters) {
            // A frame rate of 30 gives (long) 33.33 = 33 ms. A frame rate of zero gives Infinity,
            // which the cast turns into Long.MAX_VALUE.
            this.timeout = (long) (1000f / parameters.videoFramerate());
        }
        public void teardown() {
            // Drops every pending SEND so the loop stops. FINISH is queued only once, so repeated
            // calls are harmless.
            removeCallbacksAndMessages(null);
            if ( !isTeardown ) {
                sendEmptyMessage(FINISH);
                isTeardown = true;
            }
        }
    }

    /**
     * Non-null from a successful mediaPlayerInit until mediaPlayerDestroy.
     */
    private MediaPlayer mp;
    @Nullable
    private VideoPlayerBar bar;

    /**
     * Set by onStart and cleared by onStop and onUnbind.
     */
    private boolean isStarted;
    private boolean isPaused;
    /**
     * True from player creation until destroy, even while prepareAsync is still running.
     */
    private boolean isRendering;

    @Nullable
    private Surface surface;
    @Nullable
    private Uri uri;

    /**
     * Position and pause state applied in onPrepared, filled by onSurfaceTextureDestroyed or
     * restore() and cleared only by onStop and resetState, so every later prepare reuses them.
     */
    private boolean restored;
    private boolean restoredPaused;
    private int restoredSeekTo;

    @NonNull
    private Call.Parameters parameters = new Call.Parameters();
    private Call call;
    @Nullable
    private Sink.Video sink;
    @Nullable
    private Point previewSize;

    private final ScaleType scaleType = ScaleType.FIT;
    /**
     * Reused by updateScaling to avoid allocating on every layout.
     */
    private final Matrix matrix = new Matrix();
    private final RectF src = new RectF();
    private final RectF dst = new RectF();

    private String who;

    private AdvancedAnnotationsWrapper advancedAnnotationsWrapper;
    private CapabilitiesRepository capabilitiesRepository;

    private boolean snapshotOption;

    private OnPlayerCallback playerCallback;
    private final ReentrantLock lock = new ReentrantLock();

    private SenderHandler senderHandler;

    /**
     * Written both by the listener callbacks and by the control methods.
     */
    private MediaPlayerState mpState = MediaPlayerState.IDLE;
    @NonNull
    private final Dimension measureDim = new Dimension();

    /**
     * Looping is off, so at the end the player pauses and rewinds to the start.
     */
    private final MediaPlayer.OnCompletionListener completionListener = mp -> {
        Logger.INSTANCE.d("onCompletion()");
        this.pause();
        this.seekTo(0);
    };
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer player) {
            Logger.INSTANCE.d("onPrepared()");
            mpState = MediaPlayerState.PREPARED;
            // Preparation finishes asynchronously; if the producer was stopped or rendering ended
            // meanwhile, the player is torn down instead of started. This also covers
            // startRendering calls made before onStart.
            if(!isStarted || !isRendering) {
                MyVideoProducerPlayerView.this.mediaPlayerDestroy();
                return;
            }
            if ( restored ) {
                Logger.INSTANCE.d("use restored values (seek:" + restoredSeekTo + ", paused:" + restoredPaused + ")");
                MyVideoProducerPlayerView.this.seekTo(restoredSeekTo);
                // Resuming and then pausing passes mpState through STARTED to PAUSED and fires
                // both callbacks, leaving the player at the restored position.
                if ( restoredPaused ) {
                    MyVideoProducerPlayerView.this.resumePlayer();
                    MyVideoProducerPlayerView.this.pausePlayer();
                } else {
                    MyVideoProducerPlayerView.this.resumePlayer();
                }
            } else {
                MyVideoProducerPlayerView.this.resumePlayer();
            }
        }
    };
    /**
     * Any player error stops the whole producer. Returning true marks the error as handled, so
     * MediaPlayer does not go on to call the completion listener.
     */
    private final MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        Logger.INSTANCE.d("onError(what:" + what + " extra:" + extra);
        onStop();
        return true;
    };

    /**
     * Returns false, so no info event is treated as handled.
     */
    private final MediaPlayer.OnInfoListener infoListener = (mp, what, extra) -> false;

    private final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
            Logger.INSTANCE.d("onVideoSizeChanged(width:" + width + " height:" + height);
            // The new size drives onMeasure and unblocks the SEND loop. The layout request is
            // posted because this callback may arrive off the UI thread.
            previewSize = new Point(width, height);
            MyVideoProducerPlayerView.this.postRequestLayout();
        }
    };

    public MyVideoProducerPlayerView(Context context) {
        super(context);
        init();
    }

    public MyVideoProducerPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVideoProducerPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skipped in layout previews, where there is no surface or player.
        if (isInEditMode()) return; // Editor

        who = ViewUtils.whoami(this);
        setSurfaceTextureListener(this);
    }

    /**
     * Controls issued before onPrepared, after stop or without a player all resolve here to no-ops
     * or zero results.
     */
    private boolean isMediaPlayerReady(MediaPlayer player) {
        return player != null
                && isStarted
                && isRendering
                && mpState != MediaPlayerState.IDLE
                && mpState != MediaPlayerState.PREPARING;
    }

    @AnyThread
    private void mediaPlayerDestroy() {
        Logger.INSTANCE.d("mediaPlayerDestroy()");
        hideBar();
        // The frame loop is stopped before the player is released.
        if (senderHandler != null) {
            senderHandler.teardown();
            senderHandler = null;
        }
        // Stop, reset and release run in that order; mp is then nulled so that every later control
        // call fails isMediaPlayerReady.
        if ( mp != null ) {
            mp.stop();
            mp.reset();
            mp.release();
            mp = null;
        }
        isRendering = false;
        isPaused = false;
        previewSize = null;
        mpState = MediaPlayerState.IDLE;

        DataChannelAction.STOPPED_PLAYER.send();
        post(() -> playerCallback.onPlayerStop());
    }

    @SuppressLint("WrongThread")
    @AnyThread
    private void mediaPlayerInit() {
        Logger.INSTANCE.d("mediaPlayerInit()");
        try {
            // PREPARING is recorded only after prepareAsync returns. On an exception the player is
            // released, isRendering stays false, and no handler or started notification is
            // created.
            mpState = MediaPlayerState.IDLE;
            mp = new MediaPlayer();
            mp.setVolume(0, 0);
            mp.setOnCompletionListener(completionListener);
            mp.setOnPreparedListener(preparedListener);
            mp.setOnErrorListener(errorListener);
            mp.setOnInfoListener(infoListener);
            mp.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mp.setDataSource(getContext().getApplicationContext(), uri);
            // Never null here, because startRendering returns early without a surface.
            mp.setSurface(surface);
            mp.setLooping(false);
            mp.prepareAsync();
            mpState = MediaPlayerState.PREPARING;
        } catch (Exception e) {
            Logger.INSTANCE.e("Error while creating the MediaPlayer", e);
            if (mp != null) {
                mp.release();
                mp = null;
            }
            mpState = MediaPlayerState.IDLE;
            return;
        }

        // Set before preparation completes, so a second startRendering call cannot create another
        // player.
        isRendering = true;
        senderHandler = SenderHandler.create(this);
        // Uses the parameters current at init; a later onBind takes effect only on the next init.
        senderHandler.updateTimeout(parameters);

        DataChannelAction.STARTED_PLAYER.send();
        post(() -> playerCallback.onPlayerStart());

    }

    private void mediaPlayerPause() {
        Logger.INSTANCE.d("mediaPlayerPause()");
        if(!isMediaPlayerReady(mp)) return;
        isPaused = true;
        // The capabilities are updated, and annotations switch to DrawDrop while paused and to
        // Pointer while playing.
        capabilitiesRepository.pauseVideo();
        if (mp.isPlaying()) mp.pause();
        advancedAnnotationsWrapper.selectStandaloneMode(this, AdvancedAnnotationsAPI.StandaloneMode.DrawDrop);
        mpState = MediaPlayerState.PAUSED;

        DataChannelAction.PAUSED_PLAYER.send();
        post(() -> playerCallback.onPlayerPause());
    }

    private void mediaPlayerResume() {
        Logger.INSTANCE.d("mediaPlayerResume()");
        if(!isMediaPlayerReady(mp)) return;
        isPaused = false;
        capabilitiesRepository.resumeVideo();
        if (!mp.isPlaying()) {
            try {
                // If start fails, a toast is shown and the Uri is unloaded, which stops rendering;
                // the method returns before the state becomes STARTED.
                mp.start();
            } catch (RuntimeException error) {
                Toast.makeText(getContext(), R.string.universal_call_error_video_file, Toast.LENGTH_SHORT).show();
                unloadUri();
                return;
            }
        }
        advancedAnnotationsWrapper.selectStandaloneMode(this, AdvancedAnnotationsAPI.StandaloneMode.Pointer);
        mpState = MediaPlayerState.STARTED;
        showBar();

        DataChannelAction.RESUMED_PLAYER.send();
        post(() -> playerCallback.onPlayerResume());
    }

    @AnyThread
    private void postRequestLayout() {
        this.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    private void restartRendering() {
        Logger.INSTANCE.d("restartRendering()");
        // Acts only on a running producer; stopping first frees the old player before a new one is
        // built for the current Uri.
        if (!isStarted || !isRendering) return;
        stopRendering();
        startRendering();
    }

    @AnyThread
    private void startRendering() {
        Logger.INSTANCE.d("startRendering()" + " " + who);
        // Any precondition that is missing now is retried when its own event arrives.
        if ( surface == null ) return;
        if (isRendering) return;
        if ( uri == null ) return;
        mediaPlayerInit();
        // The scaling and layout work is posted because this method may run off the UI thread.
        post(() -> {
            updateScaling();
            requestLayout();
        });
    }

    @AnyThread
    private void stopRendering() {
        Logger.INSTANCE.d("stopRendering()");
        if (!isRendering) return;
        mediaPlayerDestroy();
        post(() -> requestLayout());
    }

    @UiThread
    private void updateScaling() {
        // src is the view bounds; dst is where the content fits under FIT. Without a video size
        // the content is taken to be the view itself.
        src.right = getWidth();
        src.bottom = getHeight();
        final float w = previewSize == null ? src.right : previewSize.x;
        final float h = previewSize == null ? src.bottom : previewSize.y;
        ViewUtils.applyScalingTo(scaleType, dst, w, h, src.right, src.bottom);
        // Maps the view rectangle onto the fitted one and applies it as the texture transform.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        setTransform(matrix);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 until the player is prepared and running under a started producer.
        if (!isMediaPlayerReady(mp)) return 0;
        return mp.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (!isMediaPlayerReady(mp)) return 0;
        return mp.getDuration();
    }

    @Nullable
    @Override
    public Point getPreviewSize() {
        return previewSize;
    }

    @SuppressLint("WrongThread")
    @AnyThread
    public void hideBar() {
        Logger.INSTANCE.d("hideBar()");
        if (bar != null) {
            // Calls from other threads re-post this method onto the main thread.
            if(Looper.getMainLooper() == Looper.myLooper()) {
                bar.hide();
            } else {
                this.post(this::hideBar);
            }
        }
    }

    /**
     * Must run before onStart, onSizeChanged, pause and resume, all of which use these wrappers.
     */
    public void initWithOption(AdvancedAnnotationsWrapper advancedAnnotationsWrapper, CapabilitiesRepository capabilitiesRepository, boolean snapshotOption) {
        this.advancedAnnotationsWrapper = advancedAnnotationsWrapper;
        this.capabilitiesRepository = capabilitiesRepository;
        this.snapshotOption = snapshotOption;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isPlaying() {
        return isMediaPlayerReady(mp) && mp.isPlaying();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    public void loadUri(@NonNull Uri uri) {
        Logger.INSTANCE.d("loadUri(" + uri + ")");
        this.uri = uri;
        // A running player is restarted to switch files; otherwise start waits for whichever of
        // surface or Uri is still missing.
        if ( isRendering ) {
            restartRendering();
        } else {
            startRendering();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.INSTANCE.d("onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Video sink) {
        Logger.INSTANCE.d("onBind()");
        this.call = call;
        this.sink = sink;
        // Stored for the SEND loop; the frame rate is applied at the next mediaPlayerInit.
        this.parameters = call.parameters();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.INSTANCE.d("onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a known video size the measurement follows its dimensions; otherwise only the specs
        // are used.
        if ( previewSize != null ) {
            ViewUtils.measureWithPreviewSize(measureDim, previewSize, widthMeasureSpec, heightMeasureSpec);
        } else {
            ViewUtils.measureWithSpecs(measureDim, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(measureDim.width, measureDim.height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize recomputes the transform and re-lays the annotations over this view.
        updateScaling();
        advancedAnnotationsWrapper.layoutOver(this, this);
    }

    @Override
    public void onStart() {
        Logger.INSTANCE.d("onStart()");
        isStarted = true;
        isPaused = false;
        advancedAnnotationsWrapper.setAnchor(this);
        advancedAnnotationsWrapper.layoutOver(this, this);
        advancedAnnotationsWrapper.resumeAnnotations(this);
        capabilitiesRepository.activateVideo();
        // The flags are set first, so a player prepared later passes the isStarted check in
        // onPrepared.
        startRendering();
    }

    @Override
    public void onStop() {
        Logger.INSTANCE.d("onStop()");
        isStarted = false;
        isPaused = false;

        capabilitiesRepository.stopVideo();
        stopRendering();

        // Restore values are cleared, so the next start plays from the beginning.
        restored = false;
        restoredPaused = false;
        restoredSeekTo = 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.INSTANCE.d("onSurfaceTextureAvailable(" + width + ", " + height + ")");
        this.surface = new Surface(surface);
        startRendering();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.INSTANCE.d("onSurfaceTextureDestroyed()");
        // Captures position and pause state before teardown, so a new surface resumes where this
        // one stopped.
        if (isMediaPlayerReady(mp)) {
            restored = true;
            restoredSeekTo = mp.getCurrentPosition();
            restoredPaused = !mp.isPlaying();
        }
        Surface oldSurface = this.surface;
        // Cleared before stopping, so no restart can pick up the surface that is about to be
        // released; it is released only after the player stops using it.
        this.surface = null;
        stopRendering();
        if (oldSurface != null) oldSurface.release();
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.INSTANCE.d("onSurfaceTextureSizeChanged(" + width + ", " + height + ")");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onUnbind() {
        Logger.INSTANCE.d("onUnbind()");
        isStarted = false;
        isPaused = false;
        // Unbinding does not stop rendering; the SEND loop sees a null sink and keeps waiting
        // without pushing.
        parameters = new Call.Parameters();
        call = null;
        sink = null;
        previewSize = null;
        postRequestLayout();
    }

    @Override
    public void pause() {
        Logger.INSTANCE.d("pause()");
        mediaPlayerPause();
    }

    public void resetState() {
        restored = false;
        restoredSeekTo = 0;
        restoredPaused = false;
    }

    public void restore(@Nullable VideoPlayer videoPlayer) {
        // Only a saved state with a Uri loads; the restore values are set before loadUri so
        // onPrepared can apply them.
        if ( videoPlayer != null && videoPlayer.getUri() != null ) {
            restored = true;
            restoredSeekTo = videoPlayer.getSeek();
            restoredPaused = videoPlayer.getPaused();
            loadUri(videoPlayer.getUri());
        }
    }

    @Override
    public void resume() {
        Logger.INSTANCE.d("resume()");
        mediaPlayerResume();
    }

    @Nullable
    public VideoPlayer saveState() {
        // Without a Uri there is nothing to save. An unprepared player is saved at position 0 and
        // unpaused.
        if (uri == null) {
            return null;
        }
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.setUri(uri);
        if (isMediaPlayerReady(mp)) {
            videoPlayer.setSeek(getCurrentPosition());
            videoPlayer.setPaused(!isPlaying());
        } else {
            videoPlayer.setSeek(0);
            videoPlayer.setPaused(false);
        }
        return videoPlayer;
    }

    @Override
    public void seekTo(int pos) {
        Logger.INSTANCE.d("seekTo(" + pos + ")");
        if(!isMediaPlayerReady(mp)) return;
        mp.seekTo(pos);
    }

    public void seekToRelative(int pos) {
        Logger.INSTANCE.d("seekToRelative(" + pos + ")");
        if(!isMediaPlayerReady(mp)) return;
        // Clamps to the media: at 5000 ms of 12000, a +10000 step lands on 12000, and at 3000 a
        // -5000 step lands on 0.
        mp.seekTo(Math.max(0, Math.min(mp.getCurrentPosition() + pos, mp.getDuration())));
    }

    public void setOnPlayerCallback(OnPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setVideoPlayerBar(VideoPlayerBar bar) {
        this.bar = bar;
        // The bar mirrors this view's visibility and drives playback through this controller.
        this.bar.setVisibility(getVisibility());
        this.bar.setMediaPlayerController(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (bar != null) bar.setVisibility(visibility);
    }

    public void showBar() {
        Logger.INSTANCE.d("showBar()");
        // The bar is shown only for a prepared player, and the call is re-posted to the main
        // thread if needed.
        if(!isMediaPlayerReady(mp)) return;
        if (bar != null) {
            if(Looper.getMainLooper() == Looper.myLooper()) {
                bar.show();
            } else {
                this.post(this::showBar);
            }
        }
    }

    @Nullable
    public Bitmap snapshot() {
        SenderHandler handler = senderHandler;
        if (handler == null) return null;
        Bitmap output;
        // The copy is taken under the handler lock, so the SEND loop cannot replace or recycle the
        // bitmap mid-copy. The second argument of Bitmap.copy sets whether the copy is mutable.
        synchronized (handler) {
            Bitmap bmp = getBmp(handler);
            if (bmp == null || bmp.isRecycled()) return null;
            getParent();
            output = bmp.copy(bmp.getConfig(), snapshotOption);
        }
        // The conversion runs on the private copy, outside the lock.
        Jni.nConvertBGR2RGB(output);

        return output;
    }

    @Override
    public void startSeek() {
        Logger.INSTANCE.d("startSeek()");
        // Only notifies the callback; the seek itself arrives later through seekTo.
        post(() -> playerCallback.onPlayerStartSeek());
    }

    public void unloadUri() {
        Logger.INSTANCE.d("unloadUri()");
        // Acts only while rendering; with no running player, the Uri is kept.
        if ( uri == null || !isRendering ) return;
        this.uri = null;
        stopRendering();
    }

    public interface OnPlayerCallback {
        @UiThread
        void onPlayerStart();
        @UiThread
        void onPlayerStop();
        @UiThread
        void onPlayerPause();
        @UiThread
        void onPlayerResume();

        @UiThread
        void onPlayerStartSeek();
    }

    /**
     * Static accessors used by the handler to read the view's fields through a reference it got
     * from the WeakReference.
     */
    private static Bitmap getBmp(SenderHandler handler) { return handler.bmp; }
    private static Sink.Video peekSink(MyVideoProducerPlayerView p) { return p.sink; }
    private static Point peekPreviewSize(MyVideoProducerPlayerView p) { return p.previewSize; }
    private static boolean peekRendering(MyVideoProducerPlayerView p) { return p.isRendering; }
    private static boolean peekPaused(MyVideoProducerPlayerView p) { return p.isPaused; }

    private void pausePlayer() { mediaPlayerPause(); }
    private void resumePlayer() { mediaPlayerResume(); }
}
