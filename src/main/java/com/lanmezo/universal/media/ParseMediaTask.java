/*
 * Loads a saved media's image file and metadata JSON off the main thread, Base64-encodes the image
 * and hands the result to an UploaderService. onPostExecute reports success with a Result, or
 * failure when the result is null; onCancelled forwards whatever result exists. The service is
 * held through a weak reference, so callbacks are dropped once it is gone.
 */
package com.lanmezo.universal.media;

import android.os.AsyncTask;
import android.util.Base64;

import com.lanmezo.universal.internal.util.Utils;

import java.lang.ref.WeakReference;

class ParseMediaTask extends AsyncTask<Void, Void, ParseMediaTask.Result> {

    static class Result {
        final Metadata metadata;
        final String base64;
        final Media media;

        Result(Metadata metadata, String base64, Media media) {
            this.metadata = metadata;
            this.base64 = base64;
            this.media = media;
        }
    }

    final private Media media;
    final private WeakReference<UploaderService> service;

    @Override
    protected Result doInBackground(Void... params) {
        byte[] bytes = Utils.readFileAsByteArray(media.image());
        Metadata metadata = Metadata.fromJson(Utils.readFileAsString(media.metadata()));
        // If either file cannot be read or parsed, the media is deleted and null is returned,
        // which leads to onParseFail.
        if (bytes == null || metadata == null) {
            media.delete();
            return null;
        }
        // Base64.DEFAULT wraps lines, so the string contains newlines.
        String base64 = Base64.encodeToString(bytes, 0, bytes.length, Base64.DEFAULT);
        return new Result(metadata, base64, media);
    }

    @Override
    protected void onCancelled(Result result) {
        super.onCancelled(result);
        UploaderService service = ParseMediaTask.this.service.get();
        if (service != null) {
            service.onParseCancel(media, result);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        UploaderService service = ParseMediaTask.this.service.get();
        if (service != null) {
            if (result == null) {
                service.onParseFail(media);
            } else {
                service.onParseSuccess(media, result);
            }
        }
    }

    ParseMediaTask(UploaderService service, Media media) {
        this.service = new WeakReference<>(service);
        this.media = media;
    }

}
