/*
 * Background task that, for each given name, asks MediaStorage to delete uploads whose names start
 * with it. The names whose deletion succeeded are then handed to the callback on the UI thread
 * through onPostExecute.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DeleteUploadPicturesTask extends AsyncTask<Void, Void, List<String>> {

    public interface Callback {

        void postDelete(List<String> files);

    }

    @SuppressLint("StaticFieldLeak")
    @NonNull
    private final Context context;

    private final List<String> files;

    private final Callback callback;

    @Override
    protected List<String> doInBackground(Void... voids) {
        final List<String> files = new LinkedList<>();
        for (String name : this.files) {
            List<File> deletedFiles = MediaStorage.deleteUploadsStartingWith(context, name);
            // A name is reported only when exactly two files were deleted; any other count, zero
            // included, leaves it out.
            if (deletedFiles.size() == 2)
                files.add(name);
        }
        return files;
    }

    @Override
    protected void onPostExecute(List<String> list) {
        super.onPostExecute(list);
        callback.postDelete(list);
    }

    public DeleteUploadPicturesTask(Context context, List<String> files, Callback callback) {
        this.context = context;
        this.files = files;
        this.callback = callback;
    }

}
