package com.lanmezo.universal.media;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the media saved during a call wait for their upload: one image file and one metadata file
 * (JSON) per media, named after the metadata's file name, in the app's files; failed uploads move
 * to a directory of their own.
 */
public final class MediaStorage {
    private static final String UPLOADS = "universal_uploads";
    private static final String FAILURES = "universal_upload_failures";
    private static final String METADATA_SUFFIX = ".json";

    private MediaStorage() {
    }

    @NonNull
    public static File getUploadDirectory(@NonNull Context context) {
        File directory = new File(context.getFilesDir(), UPLOADS);
        directory.mkdirs();
        return directory;
    }

    @NonNull
    public static File getFailureDirectory(@NonNull Context context) {
        File directory = new File(context.getFilesDir(), FAILURES);
        directory.mkdirs();
        return directory;
    }

    @NonNull
    public static File newImageFile(@NonNull Context context, @NonNull Metadata metadata) {
        String extension = metadata.extension() == Metadata.Extension.JPG ? ".jpg" : ".png";
        return new File(getUploadDirectory(context), metadata.filename() + extension);
    }

    @NonNull
    public static File newMetadataFile(@NonNull Context context, @NonNull Metadata metadata) {
        return new File(getUploadDirectory(context), metadata.filename() + METADATA_SUFFIX);
    }

    /** Writes the picture in the format that the metadata's extension names. */
    @WorkerThread
    public static void compress(@NonNull Bitmap bitmap, @NonNull Metadata metadata, @NonNull OutputStream out) {
        if (metadata.extension() == Metadata.Extension.JPG) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Deletes the pending uploads whose file names start with name; returns the deleted files. */
    @WorkerThread
    @NonNull
    public static List<File> deleteUploadsStartingWith(@NonNull Context context, @NonNull String name) {
        List<File> deleted = new ArrayList<>();
        File[] files = getUploadDirectory(context).listFiles();
        if (files == null) {
            return deleted;
        }
        for (File file : files) {
            if (file.getName().startsWith(name) && file.delete()) {
                deleted.add(file);
            }
        }
        return deleted;
    }

    /** The pending uploads: each image with its metadata file. */
    @WorkerThread
    @NonNull
    public static List<Media> uploads(@NonNull Context context) {
        List<Media> uploads = new ArrayList<>();
        File directory = getUploadDirectory(context);
        File[] files = directory.listFiles();
        if (files == null) {
            return uploads;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(METADATA_SUFFIX)) {
                continue;
            }
            int dot = name.lastIndexOf('.');
            File metadata = new File(directory, (dot < 0 ? name : name.substring(0, dot)) + METADATA_SUFFIX);
            if (metadata.exists()) {
                uploads.add(new Media(file, metadata));
            }
        }
        return uploads;
    }
}
