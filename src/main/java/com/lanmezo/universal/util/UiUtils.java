/*
 * Static helpers with no state of their own: density conversion, the overlay permission, the
 * window's rotation animation, thumbnail decoding, a view's ancestry and orientation locking.
 * lockOrientation picks a fixed orientation from the display rotation and the current
 * configuration, then hands it to requestOrientation, which sets it only when it differs.
 */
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
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * View and window helpers of the call screen and the upload notifications.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static float dp2px(float dp, @NonNull Resources resources) {
        // The value is scaled by the display density: at density 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Whether the app may draw over other apps (the screencast's overlay). */
    public static boolean canDrawOverlays(@NonNull Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Rotations of the window cut at once, without the cross-fade (the video stays readable). */
    public static void enableJumpcutRotationAnimation(@NonNull Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        window.setAttributes(params);
    }

    /** A thumbnail of the image file, or null when it can't be read. */
    @Nullable
    public static Bitmap extractThumbnail(@NonNull File image, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        // OPTIONS_RECYCLE_INPUT frees the full decoded bitmap once the thumbnail is made, so only
        // the thumbnail stays in memory. decodeFile gives null for a missing or unreadable file.
        return bitmap != null ? ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT) : null;
    }

    /** Whether the view lies in the activity's window. */
    public static boolean isViewChildOf(@NonNull View view, @NonNull Activity activity) {
        View root = activity.getWindow().getDecorView();
        ViewParent parent = view.getParent();
        // The loop walks up the parents to the window's decor view. A detached view reaches a null
        // parent and falls through.
        while (parent != null) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        // This is reached when no parent was the root; the decor view itself still counts as lying
        // in its own window.
        return view == root;
    }

    /** Keeps the activity in the orientation it shows now. */
    public static void lockOrientation(@NonNull Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int orientation;
        // Rotation is measured from the device's natural orientation, so the configuration tells
        // the cases apart. ROTATION_90 with a landscape configuration gives LANDSCAPE, while with
        // a portrait one (a landscape-natural device turned) it gives REVERSE_PORTRAIT.
        switch (rotation) {
            case Surface.ROTATION_90:
                orientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Surface.ROTATION_270:
                orientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                orientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
        }
        requestOrientation(activity, orientation);
    }

    public static void requestOrientation(@NonNull Activity activity, int orientation) {
        // Only a different value is set, so calling this again with the current orientation does
        // nothing.
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
