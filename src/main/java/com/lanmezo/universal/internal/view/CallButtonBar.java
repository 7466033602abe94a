/*
 * A button bar for either the local or the remote side of a session. `build` stores the session,
 * its `remoteState` and the side, then inflates that side's buttons from the session lists.
 * `update` reads the active call's audio, video, screenshare and recording modules plus
 * `remoteState` to set each child's enabled and activated flags. Clicks on children are forwarded
 * to `Listener` along with the side flag. `update` depends on `build` having run first: before
 * that there are no children and no remote state.
 */
package com.lanmezo.universal.internal.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.common.MyVideoProducer;
import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.model.GpsRequest;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.ui.videoplayer.VideoProducerExtensionsKt;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.UiUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;

import net.midanex.sdk.AudioModule;
import net.midanex.sdk.Call;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.VideoProducer;

@Keep
public class CallButtonBar extends LinearLayout implements View.OnClickListener {
    /**
     * Shared by every bar: accelerating for `hide`, decelerating for `show`.
     */
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator(1.5f);
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1.5f);
    /**
     * White, centred, 14dp text used only by `dispatchDraw` for the side label.
     */
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String localLabel;
    private String remoteLabel;
    /**
     * Taken from the session in `build`; null until then, and every `isRemote*` flag in `update`
     * is false while it stays null.
     */
    @Nullable
    private RemoteState remoteState;
    @Nullable
    private Listener listener;
    private boolean isRemote;
    @Nullable
    private Session session;

    public CallButtonBar(Context context) {
        super(context);
        init();
    }

    public CallButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * In the layout editor a fixed sample set is inflated so previews show buttons. Runtime bars
     * get their buttons only from `build`.
     */
    private void init() {
        if (this.isInEditMode()) {
            inflate(
                    CallButton.MICRO,
                    CallButton.AUDIO_SOURCE,
                    CallButton.VIDEO,
                    CallButton.VIDEO_PAUSE_RESUME,
                    CallButton.VIDEO_SOURCE,
                    CallButton.FLASH,
                    CallButton.SHARE_MEDIA,
                    CallButton.HANGUP
            );
        }
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(UiUtils.dp2px(14f, getResources()));
        localLabel = getContext().getString(R.string.universal_call_local_bar_label);
        remoteLabel = getContext().getString(R.string.universal_call_remote_bar_label);
    }

    /**
     * Only remote bars clear the will-not-draw flag. The button list is chosen by side, and
     * `inflate` replaces any buttons already present, so `build` can be called again.
     */
    public void build(@NonNull Session session, boolean isRemote) {
        this.session = session;
        this.remoteState = session.remoteState;
        this.isRemote = isRemote;
        this.setWillNotDraw(!isRemote);
        final CallButton[] buttons = isRemote ? session.buttonsRemote() : session.buttonsLocal();
        inflate(buttons);
    }

    /**
     * The label is drawn after the children so it sits on top. With centre alignment, x is half
     * the canvas width. The remote label's baseline is one text height below the bottom edge, and
     * the local label's baseline is at y = 0, so its glyphs sit above the top. Both fall outside
     * the bar's bounds and show only if the parent does not clip them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        final int chWidth = canvas.getWidth() / 2;
        final float textHeight = labelPaint.descent() - labelPaint.ascent();
        if (isRemote) {
            if (!TextUtils.isEmpty(this.remoteLabel)) {
                canvas.drawText(this.remoteLabel, chWidth, canvas.getHeight() + textHeight, labelPaint);
            }
        } else {
            if (!TextUtils.isEmpty(this.localLabel)) {
                canvas.drawText(this.localLabel, chWidth, 0, labelPaint);
            }
        }
    }

    /**
     * Linear scan over the children that returns the first view of the given type, or null if the
     * bar does not hold it (for example, a `VIDEO_SOURCE` hidden at inflate time).
     */
    @Nullable
    public CallButtonImageView find(CallButton button) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CallButtonImageView) {
                CallButtonImageView imageView = (CallButtonImageView) child;
                if (imageView.getType() == button) {
                    return imageView;
                }
            }
        }
        return null;
    }

    /**
     * Fades to transparent, and only when the animation ends does the bar become `GONE` and stop
     * taking layout space.
     */
    public void hide() {
        animate().alpha(0f)
                .setInterpolator(ACCELERATE_INTERPOLATOR)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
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

    /**
     * Duplicates are removed while keeping first-occurrence order. For example, `[MICRO,
     * SHARE_PHOTO, SCREENCAST, MICRO]` inflates `MICRO`, `SHARE_STOP`, `SHARE_PHOTO`,
     * `SCREENCAST`. A `SHARE_STOP` listed explicitly stays where it was listed and none is added.
     * Null entries and buttons whose `inflate` returns null are skipped.
     */
    protected void inflate(@Nullable CallButton... buttons) {
        this.removeAllViews();
        if (buttons == null || buttons.length == 0) {
            return;
        }

        final Context context = getContext();
        // add 'Share Stop' button as soon as a share button is displayed
        // and 'Share Stop' is not already in buttons list.
        final EnumSet<CallButton> shareButtons = EnumSet.of(CallButton.SHARE_MEDIA,
                CallButton.SHARE_PHOTO, CallButton.SHARE_PICTURE,
                CallButton.SCREENCAST, CallButton.SNAPSHOT);
        final Collection<CallButton> buttonSet = new LinkedHashSet<>(Arrays.asList(buttons));
        boolean shareStopDisplayed = false;
        for (CallButton button : buttonSet) {
            if (button == null) {
                continue;
            }
            if (!shareStopDisplayed && shareButtons.contains(button)
                    && !buttonSet.contains(CallButton.SHARE_STOP)) {
                // `SHARE_STOP` uses the base `inflate`, which never returns null.
                this.addView(CallButton.SHARE_STOP.inflate(context, this));
                shareStopDisplayed = true; // show max 1 'Share Stop' button
            }
            CallButtonImageView child = button.inflate(context, this);
            if (child != null) {
                this.addView(child);
            }
        }
    }

    public boolean isRemote() {
        return isRemote;
    }

    /**
     * Returning false makes children show their pressed state immediately instead of after a tap
     * delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Every child was given this bar as its click listener in `CallButton.inflate`. Clicks are
     * dropped while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CallButtonImageView && listener != null) {
            final CallButtonImageView imageView = (CallButtonImageView) v;
            listener.onCallButtonClick(imageView, imageView.getType(), isRemote);
        }
    }

    public void setOnCallButtonClickListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // The listener is cleared before starting, so the hide listener that sets `GONE` is no
        // longer attached to this animator. The view is made visible at once while alpha animates
        // up.
        animate().setListener(null)
                .alpha(1f)
                .setInterpolator(DECELERATE_INTERPOLATOR).start();
        setVisibility(VISIBLE);
    }

    /**
     * Does nothing unless the call is active, and otherwise recomputes every child from scratch,
     * so it can be called on any state change.
     */
    public void update(@Nullable Call call) {
        if (call == null || call.status() != Call.Status.ACTIVE) {
            return;
        }

        final AudioModule audioModule = call.audio();
        final VideoModule videoModule = call.video();
        final VideoProducer videoProducer = videoModule.producer();
        final boolean isUvcProducer = videoProducer instanceof UvcProducer;
        // Null for any other producer type; the `FLASH` branch reads it only after checking
        // `isCameraProducer`.
        final MyVideoProducerCameraView cameraProducer = videoProducer instanceof MyVideoProducerCameraView ? (MyVideoProducerCameraView) videoProducer : null;
        final boolean isCameraProducer = videoProducer instanceof MyVideoProducerCameraView;
        final ScreenshareModule screenshareModule = call.screenshare();
        final RecordingModule recordingModule = call.conference().recording();
        final boolean isConference = call.isConference();
        final boolean isVideoSending = videoModule.isSending();
        final boolean isRecording = recordingModule.isRecording();
        final boolean isWebShareSending = screenshareModule.isSending();
        final boolean isGalleryShareSending = ProgressivexImageView.isSending();
        final boolean isSharing = isWebShareSending || isGalleryShareSending;
        final boolean isWebShareReceiving = screenshareModule.isReceiving();
        final boolean isGalleryShareReceiving = ProgressivexImageView.isReceiving();
        final boolean isReceivingShare = isWebShareReceiving || isGalleryShareReceiving;
        final boolean isVideoReceiving = videoModule.isReceiving();
        final boolean isPlayingVideo = VideoProducerExtensionsKt.isMyVideoProducerPlayerView(videoProducer);
        final boolean hasRemoteState = remoteState != null;
        final boolean isRemoteMicroMuted = hasRemoteState && remoteState.isMuted();
        final boolean isRemoteCameraEnabled = hasRemoteState && remoteState.isCameraEnabled();
        final boolean isRemoteCameraPaused = hasRemoteState && remoteState.isCameraPaused();
        final boolean isRemoteFlashAvailable = hasRemoteState && remoteState.isFlashAvailable();
        final boolean isRemotePlayerEnabled = hasRemoteState && remoteState.isPlayerEnabled();
        final boolean isRemotePlayerPaused = hasRemoteState && remoteState.isPlayerPaused();
        final boolean isRemoteFlashEnabled = hasRemoteState && remoteState.isFlashEnabled();
        // Local content counts as shared when a screen or gallery share is sending, or when video
        // is sent from a player producer rather than a camera. The remote side is built the same
        // way from `remoteState`.
        final boolean localContentShared = isSharing || (isVideoSending && isPlayingVideo);
        final boolean remoteContentShared = isReceivingShare || (isVideoReceiving && isRemotePlayerEnabled);
        final boolean isSharingMedia = localContentShared || remoteContentShared;
        // Any video or share flowing in either direction; used only by `SAVE_MEDIA`.
        final boolean hasMediaActive = isVideoSending || isVideoReceiving || isSharing || isReceivingShare;

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (!(child instanceof CallButtonImageView)) {
                continue;
            }
            final CallButtonImageView button = (CallButtonImageView) child;
            switch (button.getType()) {
                // On a local bar whose audio module has not started, the activated flag keeps its
                // previous value.
                case MICRO: {
                    if (isRemote) {
                        button.setActivated(!isRemoteMicroMuted);
                    } else if (audioModule.isStarted()) {
                        button.setActivated(!audioModule.isRecorderMuted());
                    }
                    button.setEnabled(true);
                    break;
                }
                case VIDEO: {
                    // While `ProgressivexImageView.isRunning()` is true, the button is only
                    // disabled and its activated flag is left as it was.
                    if (ProgressivexImageView.isRunning()) {
                        button.setEnabled(false);
                        break;
                    }
                    button.setActivated(isRemote ? isRemoteCameraEnabled : isVideoSending);
                    // A local bar disables starting or stopping video while a player producer is
                    // the video source.
                    button.setEnabled(isRemote || !isPlayingVideo);
                    break;
                }
                case VIDEO_SOURCE: {
                    // Local switching needs video being sent from the camera-view producer, so a
                    // UVC producer leaves it disabled.
                    button.setEnabled(isRemote ? isRemoteCameraEnabled : isVideoSending && isCameraProducer);
                    break;
                }
                case AUDIO_SOURCE: {
                    // Image level 0 selects the headset drawable level, and every other route uses
                    // level 1. Routing can be changed only from the local bar.
                    button.setImageLevel(audioModule.route() == AudioModule.AudioRoute.HEADSET ? 0 : 1);
                    button.setEnabled(!isRemote);
                    break;
                }
                case VIDEO_PAUSE_RESUME: {
                    if (isRemote) {
                        button.setActivated(isRemoteCameraPaused);
                        button.setEnabled(isRemoteCameraEnabled);
                    } else {
                        final boolean hasVideoProducer = isUvcProducer || isCameraProducer;
                        // The paused state is read only from a UVC or camera producer that is also
                        // a `MyVideoProducer`; otherwise it counts as not paused.
                        final boolean isPaused = hasVideoProducer && videoProducer instanceof MyVideoProducer && ((MyVideoProducer) videoProducer).isPaused();
                        button.setActivated(isPaused);
                        button.setEnabled(hasVideoProducer && isVideoSending);
                    }
                    break;
                }
                case SHARE_MEDIA: {
                    // Disabled while content is shared in either direction. Activated follows this
                    // bar's side: receiving on a remote bar, sending on a local bar.
                    button.setEnabled(!isSharingMedia);
                    if (isRemote) {
                        button.setActivated(isReceivingShare);
                    } else {
                        button.setActivated(isSharing);
                    }
                    break;
                }
                case FLASH: {
                    if (isRemote) {
                        button.setActivated(isRemoteFlashEnabled);
                        button.setEnabled(isRemoteFlashAvailable && !isRemoteCameraPaused);
                    } else {
                        // `cameraProducer` is non-null here, because the `&&` stops at
                        // `isCameraProducer` first.
                        button.setEnabled(isCameraProducer && cameraProducer.isFlashAvailable() && !cameraProducer.isPaused());
                        button.setActivated(isCameraProducer && cameraProducer.isFlashEnabled());
                    }
                    break;
                }
                case ERASE: {
                    // For example, a host whose remote camera is enabled and paused can erase even
                    // with nothing shared. When the session is null, the host clause is false.
                    final boolean canErase = isSharing || isReceivingShare ||
                            (videoProducer instanceof MyVideoProducer && ((MyVideoProducer) videoProducer).isPaused()) ||
                            (session != null && session.config.role() == Session.Role.HOST
                                    && ((isRemoteCameraEnabled && isRemoteCameraPaused) || (isRemotePlayerEnabled && isRemotePlayerPaused)));
                    button.setEnabled(canErase);
                    break;
                }
                case SHARE_STOP: {
                    // Always shown as activated; enabled only while this bar's side is sharing
                    // content.
                    button.setActivated(true);
                    if (isRemote) {
                        button.setEnabled(remoteContentShared);
                    } else {
                        button.setEnabled(localContentShared);
                    }
                    break;
                }
                case RECORDING_PAUSE_RESUME: {
                    button.setActivated(isRecording);
                    button.setEnabled(true);
                    break;
                }
                case SHARE_PHOTO: {
                    button.setEnabled(!isSharingMedia);
                    break;
                }
                case SHARE_PICTURE: {
                    button.setEnabled(!isSharingMedia);
                    break;
                }
                case GEOLOCATION: {
                    button.setEnabled(isRemote);
                    // A local bar is always disabled and never activated. A remote bar is
                    // activated only while a GPS request reports that it is requesting.
                    @Nullable GpsRequest gpsRequest = hasRemoteState ? remoteState.gpsRequest() : null;
                    button.setActivated(isRemote && (gpsRequest != null && gpsRequest.isRequesting()));
                    break;
                }
                case SAVE_MEDIA: {
                    button.setEnabled(hasMediaActive);
                    break;
                }
                case SNAPSHOT: {
                    // A snapshot is blocked while the opposite side's share is on screen: a local
                    // send on a remote bar, an incoming share on a local bar.
                    if (isRemote && isSharing) {
                        button.setEnabled(false);
                        break;
                    }
                    if (!isRemote && isReceivingShare) {
                        button.setEnabled(false);
                        break;
                    }
                    if (isRemote) {
                        button.setEnabled(isVideoReceiving && !isRemoteCameraPaused && !isRemotePlayerPaused);
                    } else {
                        button.setEnabled(isVideoSending && videoProducer instanceof MyVideoProducer
                                && !((MyVideoProducer) videoProducer).isPaused());
                    }
                    break;
                }
                case SCREENCAST: {
                    button.setEnabled(!isSharingMedia);
                    break;
                }
                case MESSAGES: {
                    button.setEnabled(true);
                    break;
                }
                case HANGUP: {
                    button.setEnabled(true);
                    break;
                }
                // All 18 constants have their own case, so this branch only catches constants
                // added later, which default to enabled.
                default: {
                    button.setEnabled(true);
                    break;
                }
            }
        }
    }

    /**
     * Receives the clicked view, its button type, and which bar it came from.
     */
    @Keep
    public interface Listener {
        void onCallButtonClick(@NonNull CallButtonImageView view, @NonNull CallButton button, boolean isRemote);
    }
}
