/*
 * Tracks which local video producer is active and whether the collimator is shown, and asks the
 * injected annotations wrapper to lay the annotations out against the active producer and this
 * frame. setActiveProducer and onVisibilityChange both lead to updatePosition, which acts only
 * when injection has run, a producer is set and the frame is visible. configure takes the call
 * screen's helpers but stores nothing.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.universal.internal.ui.videoplayer.VideoPlayerWrapper;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.SystemUiHelper;

import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;

import net.midanex.sdk.Call;
import net.midanex.sdk.VideoProducer;

/**
 * The frame around the local video producer (camera, USB camera, video player): it knows the
 * active producer, shows the collimator over it and lays the annotations over it.
 */
public class MyVideoProducerWrapper extends FrameLayout {
    @Inject
    AdvancedAnnotationsWrapper advancedAnnotationsWrapper;

    @Nullable
    private VideoProducer activeProducer;
    /**
     * Only changed by showCollimator.
     */
    private boolean collimator;

    public MyVideoProducerWrapper(Context context) {
        super(context);
        inject();
    }

    public MyVideoProducerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public void configure(@Nullable Call call, SystemUiHelper systemUiHelper, SystemBarConfig systemBarConfig,
                          @Nullable Session session, VideoPlayerWrapper videoPlayerWrapper) {
    }

    public void setActiveProducer(@Nullable VideoProducer producer) {
        this.activeProducer = producer;
        // Re-lays the annotations at once for the new producer; a null producer skips the layout
        // and leaves the annotations where they were.
        updatePosition();
    }

    @Nullable
    public VideoProducer getActiveProducer() {
        return activeProducer;
    }

    public void showCollimator(boolean show) {
        collimator = show;
        // Asks for a redraw so a change of the flag shows.
        invalidate();
    }

    public boolean isCollimatorShown() {
        return collimator;
    }

    public void updatePosition() {
        // Skips in a layout preview (no wrapper), with no producer, or while hidden;
        // onVisibilityChange runs this again when the frame becomes visible.
        if (advancedAnnotationsWrapper != null && activeProducer != null && getVisibility() == VISIBLE) {
            advancedAnnotationsWrapper.layoutOver(activeProducer, this);
        }
    }

    public void onVisibilityChange() {
        updatePosition();
    }

    /** The call's component fills the injected fields (not in a layout preview). */
    private void inject() {
        if (!isInEditMode()) {
            SDKInjector.getSdkInjector().getCallComponent().inject(this);
        }
    }
}
