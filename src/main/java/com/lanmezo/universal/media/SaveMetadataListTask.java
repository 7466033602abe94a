/*
 * Rewrites the metadata file for each given Metadata on a background thread, at the same
 * MediaStorage.newMetadataFile path SaveMediaTask uses, and returns only those that were written.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.midanex.sdk.util.OldLogger;
import net.midanex.sdk.util.Utils;

import okio.BufferedSink;
import okio.Okio;

@SuppressWarnings("WeakerAccess")
public class SaveMetadataListTask extends AsyncTask<Void, Void, List<Metadata>> {

    private static final OldLogger logger = OldLogger.get("SaveMetadataListTask");

    @SuppressLint("StaticFieldLeak")
    @NonNull
    private final Context context;

    @NonNull
    private final List<Metadata> metadatas;

    @Override
    protected List<Metadata> doInBackground(Void... params) {
        List<Metadata> list = new ArrayList<>();
        for (Metadata metadata : metadatas) {
            // Failures are logged and skipped: of three metadatas where one write throws, the
            // result holds the other two in their original order.
            if (writeMetadata(metadata)) {
                list.add(metadata);
            }
        }
        return list;
    }

    /**
     * The written list arrives here, and nothing is done with it beyond the base call.
     */
    @Override
    protected void onPostExecute(List<Metadata> metadatas) {
        super.onPostExecute(metadatas);
    }

    public SaveMetadataListTask(@NonNull Context context, @NonNull List<Metadata> metadatas) {
        this.context = context;
        this.metadatas = metadatas;
    }

    @Nullable
    private boolean writeMetadata(Metadata metadata) {
        final File file = MediaStorage.newMetadataFile(context, metadata);
        // Any existing file at the path is removed before the new JSON is written.
        if (file.exists()) file.delete();
        logger.d("writeMetadata(%s)", file.getAbsolutePath());
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(metadata.toJson());
            // Closing inside the try means a failed flush counts as a failed write.
            sink.close();
            return true;
        } catch (Exception e) {
            Universal.logger().e(e);
        } finally {
            Utils.closeSilently(sink);
        }
        return false;
    }

}
