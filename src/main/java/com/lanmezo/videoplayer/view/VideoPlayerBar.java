/*
 * Shows playback controls, a play/pause button and a seek bar, for a MediaPlayerController set
 * from outside. show() fades the bar in and starts a refresh loop in ProgressHandler that updates
 * the button and seek bar about once per second of playback. The loop re-arms itself only while
 * the bar is showing and not being dragged; hide() and the start of a drag stop it, and the end of
 * a drag restarts it. The seek bar uses a 0..1000 scale mapped to position/duration in both
 * directions. setMediaPlayerController must be called before the button is tapped or the seek bar
 * touched, because those paths use the controller without a null check.
 */
package com.lanmezo.videoplayer.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanmezo.videoplayer.R;

import java.lang.ref.WeakReference;

public class VideoPlayerBar extends LinearLayout {

    /**
     * Both curves use factor 1.5: the accelerating one drives the fade-out in hide(), the
     * decelerating one the fade-in in show().
     */
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR =
            new AccelerateInterpolator(1.5f);
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR =
            new DecelerateInterpolator(1.5f);
    private MediaPlayerController controller;

    private AppCompatImageView playPauseButton;
    private SeekBar seekbar;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. While true, updateProgress does
     * nothing, hide() is ignored and the refresh loop does not re-arm.
     */
    private boolean isDragging;
    private ProgressHandler handler;
    /**
     * Logical visibility. hide() clears it when the fade-out starts, so the view can still be
     * visible for the length of the fade.
     */
    private boolean isShowing;
    private VisibilityCallback visibilityCallback;

    public VideoPlayerBar(Context context) {
        super(context);
        init();
    }

    public VideoPlayerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Picks pause or resume from the controller's current state, then refreshes the button so its
     * activated state matches the new state.
     */
    private void doPauseResume() {
        if (controller.isPlaying()) {
            controller.pause();
        } else {
            controller.resume();
        }
        updatePlayPause();
    }

    /**
     * Returns the controller's current position, or 0 when nothing was updated. Example: position
     * 30000 of duration 120000 gives 1000*30000/120000 = 250 on the bar.
     */
    private int updateProgress() {
        if (controller == null || isDragging) {
            return 0;
        }
        int position = controller.getCurrentPosition();
        int duration = controller.getDuration();
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            seekbar.setProgress((int) pos);
        } else {
            // A duration of 0 or less resets the bar instead of dividing by zero.
            seekbar.setProgress(0);
        }
        return position;
    }

    /**
     * Inflates the layout into this view and wires both listeners. In edit mode it returns before
     * creating the handler, so handler stays null there.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_view_video_player_bar, this,
                true);

        playPauseButton = (AppCompatImageView) findViewById(R.id.universal_video_player_play_pause);
        playPauseButton.setOnClickListener(v -> {
            doPauseResume();
            show();
        });

        seekbar = (SeekBar) findViewById(R.id.universal_video_player_progress);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (!fromuser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Inverse of updateProgress: progress 250 of duration 120000 gives 30000. The long
                // math matters because duration*progress exceeds Integer.MAX_VALUE once the
                // duration passes about 2147483 at progress 1000.
                long newposition = ((long) controller.getDuration() * progress) / 1000L;
                controller.seekTo((int) newposition);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Set before show() so that its updateProgress call does not move the thumb the
                // user is holding. Removing pending messages stops the refresh loop for the drag.
                isDragging = true;
                show();
                controller.startSeek();
                handler.removeMessages(ProgressHandler.SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared first, because updateProgress returns early while dragging. The message
                // sent at the end restarts the loop.
                isDragging = false;
                updateProgress();
                updatePlayPause();
                show();
                handler.sendEmptyMessage(ProgressHandler.SHOW_PROGRESS);
            }
        });

        if (isInEditMode()) {
            return;
        }
        handler = new ProgressHandler(this);
    }

    private void updatePlayPause() {
        // The button is activated whenever the controller reports that it is not playing.
        playPauseButton.setActivated(!controller.isPlaying());
    }

    public void setMediaPlayerController(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void hide() {
        // Ignored while dragging, so the bar stays on screen during a seek.
        if (isShowing && !isDragging) {
            handler.removeMessages(ProgressHandler.SHOW_PROGRESS);
            isShowing = false;
            animate().alpha(0.0f).setInterpolator(ACCELERATE_INTERPOLATOR).setListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE is set only after the fade-out finishes. The listener stays on
                            // the view's animator, which is why show() clears it.
                            setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                   .start();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setCallback(VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Progress is refreshed only on the change from hidden to shown. The button, the loop message,
     * the fade-in and the callback run on every call, even when the bar is already showing.
     */
    public void show() {
        if (!isShowing) {
            updateProgress();
            isShowing = true;
        }
        updatePlayPause();
        // Safe to send on repeated calls: handleMessage removes every other queued SHOW_PROGRESS,
        // so only one tick stays pending.
        handler.sendEmptyMessage(ProgressHandler.SHOW_PROGRESS);
        // setListener(null) detaches hide()'s listener; otherwise it would set the view GONE at
        // the end of this fade-in.
        animate().setListener(null)
                 .alpha(1.0f)
                 .setInterpolator(DECELERATE_INTERPOLATOR)
                 .start();
        setVisibility(VISIBLE);

        if(visibilityCallback != null) {
            visibilityCallback.onPlayerBarShown();
        }
    }

    /**
     * Static, and holds the bar only weakly, so queued messages do not keep the view alive; a
     * collected bar ends the loop.
     */
    private static class ProgressHandler extends Handler {
        static final int SHOW_PROGRESS = 1;

        private final WeakReference<VideoPlayerBar> barReference;

        public ProgressHandler(VideoPlayerBar bar) {
            barReference = new WeakReference<>(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROGRESS) {
                removeMessages(SHOW_PROGRESS);
                VideoPlayerBar bar = barReference.get();
                if (bar == null) {
                    return;
                }
                bar.updatePlayPause();
                int pos = bar.updateProgress();
                if (!bar.isDragging && bar.isShowing) {
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Aligns the next tick to the next whole second of playback: at pos 2350 the
                    // delay is 1000 - 350 = 650 ms. While paused it waits a full 1000 ms.
                    sendMessageDelayed(msg, 1000 - (bar.controller.isPlaying() ? (pos % 1000) : 0));
                }
            }
        }
    }

    /**
     * Called from show() on every call, not only when the bar first appears.
     */
    public interface VisibilityCallback {
        void onPlayerBarShown();
    }
}
