/*
 * Writes a bitmap and its Metadata to two new files from MediaStorage on a background thread. If
 * both writes succeed, it posts a MediaSavedEvent on the Rtcc bus from the main thread. The image
 * is written first and the metadata only after that succeeds; either failure makes the result
 * null, and then no event is sent.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

import java.io.File;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.Utils;

import okio.BufferedSink;
import okio.Okio;

public class SaveMediaTask extends AsyncTask<Void, Void, Media> {

    private static final OldLogger logger = OldLogger.get("SaveMediaTask");

    @SuppressLint("StaticFieldLeak")
    @NonNull
    private final Context context;

    @NonNull
    protected final Bitmap bitmap;

    @NonNull
    protected final Metadata metadata;

    @Override
    protected Media doInBackground(Void... params) {
        File image = writeBitmap();
        if (image == null) {
            return null;
        }
        File metadata = writeMetadata();
        if (metadata == null) {
            return null;
        }
        return new Media(image, metadata);
    }

    @Override
    protected void onPostExecute(Media media) {
        super.onPostExecute(media);
        // A null media means a write failed, so nothing is posted.
        if (media != null) {
            Rtcc.instance().bus().post(new MediaSavedEvent(media, metadata));
        }
    }

    public SaveMediaTask(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull Metadata metadata) {
        this.context = context;
        this.bitmap = bitmap;
        this.metadata = metadata;
    }

    @Nullable
    private File writeBitmap() {
        final File image = MediaStorage.newImageFile(context, metadata);
        logger.d("writeBitmap(%s)", image.getAbsolutePath());
        BufferedSink sink = null;
        try {
            // close() is called inside the try so a failed flush is caught and turns into a null
            // result; closeSilently in finally covers the exception path.
            sink = Okio.buffer(Okio.sink(image));
            MediaStorage.compress(bitmap, metadata, sink.outputStream());
            sink.close();
            return image;
        } catch (Exception e) {
            Universal.logger().e(e);
        } finally {
            Utils.closeSilently(sink);
        }
        return null;
    }

    @Nullable
    private File writeMetadata() {
        final File metadata = MediaStorage.newMetadataFile(context, this.metadata);
        logger.d("writeMetadata(%s)", metadata.getAbsolutePath());
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(metadata));
            // The file holds the JSON from Metadata.toJson, which ParseMediaTask and
            // ParseMetadataTask later read back with fromJson.
            sink.writeUtf8(this.metadata.toJson());
            sink.close();
            return metadata;
        } catch (Exception e) {
            Universal.logger().e(e);
        } finally {
            Utils.closeSilently(sink);
        }
        return null;
    }

}
