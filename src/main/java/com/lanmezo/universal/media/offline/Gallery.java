/*
 * Requests storage-read permission, builds a content-picker intent filtered to a chosen set of
 * MIME types, and turns the returned Intent into a list of Uris. getGalleryIntent allows multiple
 * selection, so results can come back as ClipData, and parseResult handles that as well as the
 * single-Uri case. Downloads-provider documents are resolved in uriForDownloadFolder. It tries a
 * "raw:" path first, then a set of download content providers, and finally a copy into the cache
 * through FileUtils.
 */
package com.lanmezo.universal.media.offline;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.permission.PermissionsActivity;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Used to get picture or video from local device gallery
 *
 * @exclude
 */
@SuppressWarnings("WeakerAccess")
public class Gallery {

    /**
     * Type codes for getGalleryIntent; PICK_FILES and any unknown value both take the switch's
     * default branch.
     */
    public static final int PICK_PICTURE = 0;
    public static final int PICK_VIDEO = 1;

    public static final int PICK_MEDIA = 2;

    public static final int PICK_FILES = 3;

    /**
     * The flow matches Camera.askPermission but checks only READ_EXTERNAL_STORAGE; the Handler
     * binds to the calling thread's Looper.
     */
    public static void askPermission(Context context, final PermissionCallback callback) {
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        if (hasPermissions(context, permissions)) {
            callback.onGranted();
        } else {
            PermissionsActivity.startFromOffline(context, new PermissionsActivity.PermissionsResultReceiver(new Handler()) {
                @Override
                protected void onPermissionsDenied(boolean inSettings) {
                    // inSettings is not used; every denial is reported as onDenied.
                    callback.onDenied();
                }

                @Override
                protected void onPermissionsGranted() {
                    callback.onGranted();
                }
            }, permissions);

        }
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Stops at the first permission not granted; an empty list counts as granted.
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
    public static Intent getGalleryIntent(int type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");
        String[] mimeTypes;
        switch (type) {
            case PICK_PICTURE:
                mimeTypes = new String[]{
                        "image/*"
                };
                break;
            case PICK_VIDEO:
                mimeTypes = new String[]{
                        "video/*"
                };
                break;
            case PICK_MEDIA:
                mimeTypes = new String[]{
                        "image/*",
                        "video/*"
                };
                break;
            // Reached by PICK_FILES and by any unknown value, e.g. type 7 also gets all five
            // patterns.
            default:
                mimeTypes = new String[]{
                        "image/*",
                        "video/*",
                        "file/*",
                        "application/*",
                        "text/*"
                };
                break;
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // With multiple selection the picker may return ClipData instead of getData(), and
        // parseResult reads both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // The action is replaced here, so the ACTION_PICK given to the constructor is not what
        // gets sent.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    /**
     * data must be non-null. ClipData items are added; getData() is added only when there is no
     * ClipData. Downloads documents are first turned into path Uris.
     */
    public static List<Uri> parseResult(Context context, Intent data) {
        List<Uri> uris = new LinkedList<>();

        ClipData clipData = data.getClipData();
        if(clipData != null){
            // Item order is kept, so the returned list follows the user's selection order as
            // ClipData reports it.
            for (int i=0; i< clipData.getItemCount(); ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                if (FileUtils.isDownloadsDocument(item.getUri())) {
                    uris.add(uriForDownloadFolder(context, item.getUri()));
                } else {
                    uris.add(item.getUri());
                }
            }
        }

        Uri uri = data.getData();
        if(uri != null && clipData == null) {
            if (FileUtils.isDownloadsDocument(uri)) {
                uris.add(uriForDownloadFolder(context, uri));
            } else {
                uris.add(uri);
            }
        }
        return uris;
    }

    /**
     * Returns a Uri built from a file path when one can be found, otherwise a Uri for a cached
     * copy, otherwise _uri unchanged.
     */
    private static Uri uriForDownloadFolder(Context context, Uri _uri) {
        final String id = DocumentsContract.getDocumentId(_uri);
        if (id != null && id.startsWith("raw:")) {
            // "raw:" is four characters, so an id "raw:/storage/a.pdf" yields the path
            // "/storage/a.pdf".
            return Uri.parse(id.substring(4));
        }

        String[] contentUriPrefixesToTry = new String[]{
                "content://downloads/public_downloads",
                "content://downloads/my_downloads",
                "content://downloads/all_downloads"
        };

        // Each provider prefix is tried in turn, and the first non-null data column wins. An
        // exception from one prefix just moves on to the next. The id is parsed as a long inside
        // the try, so a non-numeric or null id falls through to the cache copy below.
        for (String contentUriPrefix : contentUriPrefixesToTry) {
            try {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id));
                String path = FileUtils.getDataColumn(context, contentUri, null, null);
                if (path != null) {
                    return Uri.parse(path);
                }
            } catch (Exception e) {
            }
        }

        // Last resort: the content is copied into the document cache directory, and the copy's
        // path is returned, or _uri itself if the copy fails.
        File streamedFilePath =  FileUtils.generateFileName(FileUtils.getFileName(context, _uri), FileUtils.getDocumentCacheDir(context));
        String path = null;
        if (streamedFilePath != null) {
            path = streamedFilePath.getAbsolutePath();
            FileUtils.saveFileFromUri(context, _uri, path);
        }

        // The copy is used only if the file exists afterwards; the result of saveFileFromUri is
        // not checked any other way.
        return streamedFilePath != null && streamedFilePath.exists() ? Uri.parse(path) : _uri;
    }

}
