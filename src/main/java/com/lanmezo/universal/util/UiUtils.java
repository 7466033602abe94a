package com.lanmezo.universal.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Helpers of the SDK's screens: orientation, overlays, sizes, thumbnails.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /** Rotations of the window cut from one orientation to the other, without the turn animation. */
    public static void enableJumpcutRotationAnimation(@NonNull Window window) {
        final WindowManager.LayoutParams params = window.getAttributes();
        params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        window.setAttributes(params);
    }

    public static boolean canDrawOverlays(@NonNull Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Whether the view is shown in the activity's window. */
    public static boolean isViewChildOf(@NonNull View view, @NonNull Activity activity) {
        return view.getRootView() == activity.getWindow().getDecorView().getRootView();
    }

    public static void requestOrientation(@NonNull Activity activity, int orientation) {
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Keeps the orientation the screen has now. */
    public static void lockOrientation(@NonNull Activity activity) {
        final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        final boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final boolean reverse = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
        if (landscape) {
            requestOrientation(activity, reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            requestOrientation(activity, reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static float dp2px(float dp, @NonNull Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** A picture file brought down to a width x height thumbnail; null when it can't be read. */
    @Nullable
    public static Bitmap extractThumbnail(@NonNull File image, int width, int height) {
        final Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        if (bitmap == null) return null;
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
