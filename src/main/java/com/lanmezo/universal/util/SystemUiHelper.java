package com.lanmezo.universal.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;

/**
 * Shows and hides the system bars of an activity (the call screen's full screen) and tells its
 * listener; hiding can be delayed, and a delayed hide is dropped by show() or
 * removeQueuedRunnables().
 */
public class SystemUiHelper {

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    @NonNull
    private final Activity activity;
    private final int level;
    @NonNull
    private final OnVisibilityChangeListener listener;
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final Runnable hideRunnable = this::hide;
    private boolean showing = true;

    /**
     * @param level 1 hides the status bar, more hides the navigation bar too
     * @param flags not used by the platform bars here; kept for the callers' form
     */
    public SystemUiHelper(@NonNull Activity activity, int level, int flags, @NonNull OnVisibilityChangeListener listener) {
        this.activity = activity;
        this.level = level;
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        removeQueuedRunnables();
        WindowInsetsController controller = controller();
        if (controller != null) {
            controller.show(types());
        }
        update(true);
    }

    public void hide() {
        removeQueuedRunnables();
        WindowInsetsController controller = controller();
        if (controller != null) {
            controller.hide(types());
        }
        update(false);
    }

    public void delayHide(long delayMillis) {
        removeQueuedRunnables();
        handler.postDelayed(hideRunnable, delayMillis);
    }

    public void removeQueuedRunnables() {
        handler.removeCallbacks(hideRunnable);
    }

    private int types() {
        return level > 1 ? WindowInsets.Type.systemBars() : WindowInsets.Type.statusBars();
    }

    private WindowInsetsController controller() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        return decor.getWindowInsetsController();
    }

    private void update(boolean visible) {
        if (showing != visible) {
            showing = visible;
            listener.onVisibilityChange(visible);
        }
    }
}
