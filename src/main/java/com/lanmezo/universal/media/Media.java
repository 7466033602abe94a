package com.lanmezo.universal.media;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;

import net.midanex.sdk.util.Utils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * This class represents a picture and its metadata
 */
public final class Media {

    @NonNull
    private final File image;

    /**
     * Captured once at construction, so later changes to the file are not reflected. A missing
     * file gives 0.
     */
    private final long lengthInBytes;

    @NonNull
    private final File metadata;

    @WorkerThread
    public File copyImageTo(@NonNull File to) throws IOException {
        return copyImageTo(to, image().getName());
    }

    @WorkerThread
    public File copyMetadataTo(@NonNull File to) throws IOException {
        return copyMetadataTo(to, metadata().getName());
    }

    @WorkerThread
    public File moveImageTo(@NonNull File to) throws IOException {
        return moveImageTo(to, image().getName());
    }

    @WorkerThread
    public File moveMetadataTo(@NonNull File to) throws IOException {
        return moveMetadataTo(to, metadata().getName());
    }

    @WorkerThread
    public File copyImageTo(@NonNull File to, @NonNull String name) throws IOException {
        // The mkdirs result is ignored. An existing file with the same name in the target
        // directory is overwritten.
        to.mkdirs();
        File from = image();
        File copy = new File(to, name);
        copy(from, copy);
        return copy;
    }

    @WorkerThread
    public File copyMetadataTo(@NonNull File to, @NonNull String name) throws IOException {
        to.mkdirs();
        File from = metadata();
        File copy = new File(to, name);
        copy(from, copy);
        return copy;
    }

    @WorkerThread
    public File moveImageTo(@NonNull File to, @NonNull String name) throws IOException {
        // Moving is copy then delete. If the copy throws, the source stays; the delete result is
        // ignored, so the source may also remain.
        File file = copyImageTo(to, name);
        image().delete();
        return file;
    }

    @WorkerThread
    public File moveMetadataTo(@NonNull File to, @NonNull String name) throws IOException {
        File file = copyMetadataTo(to, name);
        metadata().delete();
        return file;
    }

    public Media(@NonNull File image, @NonNull File metadata) {
        this.image = image;
        this.metadata = metadata;
        this.lengthInBytes = image.length();
    }

    private static void copy(@NonNull File from, @NonNull File copy) throws IOException {
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            source = Okio.buffer(Okio.source(from));
            sink = Okio.buffer(Okio.sink(copy));
            sink.writeAll(source);
            sink.close();
        } finally {
            Utils.closeSilently(sink);
            Utils.closeSilently(source);
        }
    }

    /**
     * copy to target {@link File} directory (if not existing yet, it is created automatically)
     *
     * @param to target directory
     * @return a copy of the Media object pointing to targets, which throws IOException
     */
    @WorkerThread
    public Media copyTo(@NonNull File to) throws IOException {
        // The image is copied first, so if the metadata copy throws, the image copy is left in the
        // target.
        File image = copyImageTo(to), metadata = copyMetadataTo(to);
        return new Media(image, metadata);
    }


    /**
     * delete image and matching metadata
     *
     * @return delete result
     */

    @WorkerThread
    public boolean delete() {
        // Short-circuits: the metadata is only deleted when the image deletion succeeded.
        return deleteImage() && deleteMetadata();
    }

    /**
     * delete image
     *
     * @return delete result
     */
    @WorkerThread
    public boolean deleteImage() {
        return image.delete();
    }

    /**
     * delete metadata
     *
     * @return delete result
     */
    @WorkerThread
    public boolean deleteMetadata() {
        return metadata.delete();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class. lengthInBytes does not take part in equality or hashCode.
        if (o == null || Media.class != o.getClass()) return false;

        Media data = (Media) o;

        if (!image.equals(data.image)) return false;
        return metadata.equals(data.metadata);
    }

    @Override
    public int hashCode() {
        int result = image.hashCode();
        result = 31 * result + metadata.hashCode();
        return result;
    }

    @NonNull
    public File image() {
        return image;
    }

    public long lengthInBytes() {
        return lengthInBytes;
    }

    @NonNull
    public File metadata() {
        return metadata;
    }

    /**
     * move to target {@link File} directory (if not existing yet, it is created automatically)
     *
     * @param to target directory
     * @return a new instance of the Media object pointing to targets, which throws IOException
     */

    @WorkerThread
    public Media moveTo(@NonNull File to) throws IOException {
        // The image is moved first; if the metadata move throws, the image has already left its
        // original place.
        File image = moveImageTo(to), metadata = moveMetadataTo(to);
        return new Media(image, metadata);
    }

    /**
     * Move image and metadata files into the given directory, keeping their names.
     *
     * @param to target directory
     * @return whether both files were renamed
     */
    @WorkerThread
    public boolean renameTo(@NonNull File to) {
        // Both renames are always attempted, unlike delete(), which can skip the second step.
        boolean image = this.image.renameTo(new File(to, this.image.getName())), metadata = this.metadata.renameTo(new File(to, this.metadata.getName()));
        return image && metadata;
    }

    @Override
    public String toString() {
        return "Media{" +
                "image=" + image +
                ", metadata=" + metadata +
                ", lengthInBytes=" + com.lanmezo.universal.util.Utils.bytes2size(lengthInBytes) +
                '}';
    }

}
