/*
 * Checks camera and storage-write permissions, and builds a chooser that offers photo capture,
 * video capture or a generic content picker. askPermission calls onGranted at once when both
 * permissions are already held; otherwise it hands the request to PermissionsActivity and relays
 * the result to the callback. getCameraIntent does no permission check itself. It creates the
 * image output entry in MediaStore and a file Uri for the video before anything is captured, and
 * returns both with the chooser so the caller can find the captured media afterwards.
 */
package com.lanmezo.universal.media.offline;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.permission.PermissionsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used to capture picture or video
 *
 * @exclude
 */
@SuppressWarnings("WeakerAccess")
public class Camera {

    /**
     * The new Handler() takes the calling thread's Looper, so this must be called on a thread that
     * has one; the receiver's results arrive on that thread.
     */
    public static void askPermission(Context context, final PermissionCallback callback) {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (hasPermissions(context, permissions)) {
            callback.onGranted();
        } else {
            final PermissionsActivity.PermissionsResultReceiver resultReceiver = new PermissionsActivity.PermissionsResultReceiver(new Handler()) {
                @Override
                protected void onPermissionsDenied(boolean inSettings) {
                    // The inSettings flag is not used, so every kind of denial reaches the caller
                    // as onDenied.
                    callback.onDenied();
                }

                @Override
                protected void onPermissionsGranted() {
                    callback.onGranted();
                }
            };
            PermissionsActivity.startFromOffline(context, resultReceiver, permissions);
        }
    }

    /**
     * Receives the outcome of askPermission, either synchronously or later through the result
     * receiver.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Create a file Uri for saving an image or video
     */
    private static Uri getOutputMediaFile(int type) {
        String state = Environment.getExternalStorageState();
        if (state == null) {
            return null;
        }

        // Videos go into an SMW_VIDEO subfolder of the shared Movies directory.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SMW_VIDEO");

        // Create the storage directory if it does not exist
        if (!directory.exists()) {
            // If the folder cannot be created the Uri is null, and getCameraIntent then puts a
            // null EXTRA_OUTPUT on the video intent.
            if (!directory.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Media filename
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            // The name has one-second resolution, so two calls within the same second produce the
            // same VID_<timestamp>.mp4 path. Every type other than video falls through to null.
            return Uri.fromFile(new File(directory.getPath() + File.separator.toString() + "VID_" + timeStamp + ".mp4"));
        }
        return null;
    }

    /**
     * Returns false at the first permission not granted; an empty list returns true.
     */
    private static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    public static IntentUri getCameraIntent(@NonNull Context context, int picName) {

        Uri videoUri = getOutputMediaFile(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // In the MediaStore contract, quality 1 asks for high quality and 0 for low.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        ContentValues values = new ContentValues();
        // The title carries the caller's number, e.g. picName 3 gives "picN3".
        values.put(MediaStore.Images.Media.TITLE, "picN" + picName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "offlinesg");
        // The MediaStore row is inserted now, before any capture; insert may return null, which
        // then becomes the image EXTRA_OUTPUT.
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // The chooser's main target is a content picker for any openable type.
        Intent getFromDevice = new Intent(Intent.ACTION_GET_CONTENT);
        getFromDevice.addCategory(Intent.CATEGORY_OPENABLE);
        getFromDevice.setType("*/*");


        // These capture intents appear as extra entries alongside the content picker's targets.
        Intent[] intents = new Intent[]{
                imageIntent,
                videoIntent
        };

        chooser.putExtra(Intent.EXTRA_INTENT, getFromDevice);
        chooser.putExtra(Intent.EXTRA_TITLE, "Choose an action");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);


        // The caller keeps imageUri and videoUri to find where a capture was written, because the
        // chooser result may not carry them.
        return new IntentUri(chooser, imageUri, videoUri);
    }
}
