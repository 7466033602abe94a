/*
 * Holds the main remote video's display state for the call screen: the data channel and remote
 * state from configure, the pause flag set by paused and resumed, and the filtering flag.
 * updateCameraZoom only asks for a redraw. updatePosition asks the injected annotations wrapper to
 * place the annotations over this view, but only while the view is visible and injection has run.
 * snapshot draws the view into a new bitmap.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.internal.ui.videoplayer.VideoPlayerWrapper;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.SystemUiHelper;

import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;
import javax.inject.Named;

import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.VideoConsumer;

/**
 * The main view of the video the other side sends. A plain placeholder: no video is drawn; it
 * keeps the state the call screen sets (paused by the other side, its zoom) and lays the
 * annotations over itself.
 */
public class MyVideoConsumerView extends FrameLayout implements VideoConsumer {
    @Inject
    AdvancedAnnotationsWrapper advancedAnnotationsWrapper;

    @Inject
    @Named("advancedAnnotationsContainer")
    ViewGroup advancedAnnotationsContainer;

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    /**
     * This field and remoteState are set only by configure; its other arguments are not kept.
     */
    @Nullable
    private DataChannelModule dataChannel;
    @Nullable
    private RemoteState remoteState;
    private boolean filterBitmap;
    /**
     * Starts false and changes only through paused and resumed, neither of which redraws.
     */
    private boolean paused;

    public MyVideoConsumerView(Context context) {
        super(context);
        inject();
    }

    public MyVideoConsumerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public void configure(@Nullable DataChannelModule dataChannel, SystemUiHelper systemUiHelper, SystemBarConfig systemBarConfig,
                          @Nullable Session session, VideoPlayerWrapper videoPlayerWrapper, @Nullable RemoteState remoteState) {
        this.dataChannel = dataChannel;
        this.remoteState = remoteState;
    }

    public void setFilterBitmap(boolean filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    /** The other side put its video on hold. */
    public void paused() {
        paused = true;
    }

    public void resumed() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void updateCameraZoom() {
        // Just a redraw request; this view stores no zoom value.
        invalidate();
    }

    public void updatePosition() {
        // The null check covers a layout preview, where inject is skipped; a hidden view gets no
        // annotation placement, and onVisibilityChange runs this again when visibility changes.
        if (advancedAnnotationsWrapper != null && getVisibility() == VISIBLE) {
            advancedAnnotationsWrapper.layoutOver(this, this);
        }
    }

    public void onVisibilityChange() {
        updatePosition();
    }

    @Nullable
    public Bitmap snapshot() {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out returns null.
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The call's component fills the injected fields (not in a layout preview). */
    private void inject() {
        if (!isInEditMode()) {
            SDKInjector.getSdkInjector().getCallComponent().inject(this);
        }
    }
}
