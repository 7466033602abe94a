/*
 * Turns a Uri into a File the upload can read. getFile takes file Uris and scheme-less Uris as
 * plain paths, and asks a content Uri for its "_data" column. Failing that, it copies the content
 * into a new file in the cache's "documents" directory; getFileName supplies the name and
 * generateFileName makes it unique. getMimeType types a file by its extension.
 */
package com.lanmezo.universal.media.offline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the offline gallery: Uris of the Downloads provider and other content Uris are
 * turned into files the upload can read.
 */
final class FileUtils {

    /**
     * Subdirectory of the app cache that holds copies of content that has no path of its own.
     */
    private static final String DOCUMENTS_DIR = "documents";

    private FileUtils() {
    }

    static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @Nullable
    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Some providers expose a file path in this column; where the column is missing,
        // getColumnIndexOrThrow throws IllegalArgumentException.
        final String column = "_data";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        return null;
    }

    @Nullable
    static String getFileName(@NonNull Context context, Uri uri) {
        // A file Uri already names its file, so the last part of its path is the name.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).getName();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        }
        // Used when there is no row or no display name; it can itself be null for a Uri with no
        // path segments.
        return uri.getLastPathSegment();
    }

    static File getDocumentCacheDir(@NonNull Context context) {
        File dir = new File(context.getCacheDir(), DOCUMENTS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A file of this name in the directory that does not exist yet: "a.pdf", then "a(1).pdf", ...
     */
    @Nullable
    static File generateFileName(@Nullable String name, File directory) {
        if (name == null) {
            return null;
        }
        // Keeps only the last path part, so "../x.pdf" becomes "x.pdf" inside the directory.
        name = new File(name).getName();
        File file = new File(directory, name);
        if (file.exists()) {
            String fileName = name;
            String extension = "";
            int dotIndex = name.lastIndexOf('.');
            // The check is > 0, so a name starting with a dot keeps its whole name and gets the
            // counter after it: ".profile" becomes ".profile(1)".
            if (dotIndex > 0) {
                fileName = name.substring(0, dotIndex);
                extension = name.substring(dotIndex);
            }
            int index = 0;
            // Counts up from 1 until a free name turns up. For example, with a.pdf and a(1).pdf
            // present, the loop ends at a(2).pdf.
            while (file.exists()) {
                index++;
                file = new File(directory, fileName + '(' + index + ')' + extension);
            }
        }
        try {
            // Creating the file reserves the name. If the file appeared after the checks above,
            // createNewFile returns false and no file is returned.
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    static void saveFileFromUri(Context context, Uri uri, String destinationPath) {
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(destinationPath)) {
            // openInputStream may return null; throwing sends that case to the same cleanup as a
            // read error, removing the empty file FileOutputStream already made.
            if (is == null) {
                throw new IOException("No content for " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Resources are closed before this runs; deleting the partial copy makes getFile see
            // no file and return null.
            new File(destinationPath).delete();
        }
    }

    /**
     * The file a Uri names: a file or path Uri directly, a content Uri through its data column or,
     * failing that, a copy in the document cache directory.
     */
    @Nullable
    static File getFile(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = null;
        // Any runtime error from the query, such as a missing column or a refused permission, just
        // means there is no direct path.
        try {
            path = getDataColumn(context, uri, null, null);
        } catch (RuntimeException ignored) {
        }
        if (path != null) {
            return new File(path);
        }
        File copy = generateFileName(getFileName(context, uri), getDocumentCacheDir(context));
        // A null from generateFileName (no name, or the file could not be created) is returned as
        // is, with no copy attempted.
        if (copy != null) {
            saveFileFromUri(context, uri, copy.getAbsolutePath());
            if (!copy.exists()) {
                return null;
            }
        }
        return copy;
    }

    @NonNull
    static String getMimeType(@NonNull File file) {
        String name = file.getName();
        int dotIndex = name.lastIndexOf('.');
        // Lowercased so "IMG.JPG" maps like "img.jpg", to image/jpeg. A name with no dot, or with
        // an unknown or empty extension, gets application/octet-stream.
        String type = dotIndex < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dotIndex + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }
}
