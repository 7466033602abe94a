package com.lanmezo.universal.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows and hides the system bars of the call screen (immersive while hidden) and tells the
 * listener, which shows or hides the call's own bars with them.
 */
public class SystemUiHelper {
    /** The flags ask, by level, for: 1 the status bar only, 2 also the navigation bar, 3 immersive. */
    public static final int LEVEL_LOW_PROFILE = 1;
    public static final int LEVEL_HIDE_STATUS_BAR = 2;
    public static final int LEVEL_IMMERSIVE = 3;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final Activity activity;
    private final int level;
    private final int flags;
    @Nullable
    private final OnVisibilityChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = this::hide;
    private boolean showing = true;

    public SystemUiHelper(@NonNull Activity activity, int level, int flags, @Nullable OnVisibilityChangeListener listener) {
        this.activity = activity;
        this.level = level;
        this.flags = flags;
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        removeQueuedRunnables();
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setShowing(true);
    }

    public void hide() {
        removeQueuedRunnables();
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (level >= LEVEL_HIDE_STATUS_BAR) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (level >= LEVEL_IMMERSIVE) {
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility | flags);
        setShowing(false);
    }

    /** Hides after the delay, unless shown or hidden before. */
    public void delayHide(long delayMillis) {
        removeQueuedRunnables();
        handler.postDelayed(hideRunnable, delayMillis);
    }

    public void removeQueuedRunnables() {
        handler.removeCallbacks(hideRunnable);
    }

    private void setShowing(boolean showing) {
        if (this.showing == showing) return;
        this.showing = showing;
        if (listener != null) listener.onVisibilityChange(showing);
    }
}
