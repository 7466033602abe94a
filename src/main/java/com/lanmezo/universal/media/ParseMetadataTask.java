/*
 * Parses the metadata JSON of each given media off the main thread and hands the parsed list to an
 * UploaderService. The service is held weakly, so callbacks stop once it is gone, and cancellation
 * passes along whatever list was produced.
 */
package com.lanmezo.universal.media;

import android.os.AsyncTask;

import com.lanmezo.universal.internal.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ParseMetadataTask extends AsyncTask<Void, Void, List<Metadata>> {

    final private List<Media> medias;
    final private WeakReference<UploaderService> service;

    @Override
    protected List<Metadata> doInBackground(Void... params) {
        List<Metadata> list = new ArrayList<>();
        // A media whose metadata does not parse is deleted and left out: three medias with one
        // unreadable yield a list of two, in the order of the rest.
        for (Media media : medias) {
            Metadata metadata = Metadata.fromJson(Utils.readFileAsString(media.metadata()));
            if (metadata == null) {
                media.delete();
            } else {
                list.add(metadata);
            }
        }
        return list;
    }

    @Override
    protected void onCancelled(List<Metadata> list) {
        super.onCancelled(list);
        UploaderService service = ParseMetadataTask.this.service.get();
        if (service != null) {
            service.onParseMetadataCancel(list);
        }
    }

    @Override
    protected void onPostExecute(List<Metadata> list) {
        super.onPostExecute(list);
        UploaderService service = ParseMetadataTask.this.service.get();
        if (service != null) {
            if (list == null) {
                service.onParseMetadataFail();
            } else {
                service.onParseMetadataSuccess(list);
            }
        }
    }

    ParseMetadataTask(UploaderService service, List<Media> medias) {
        this.service = new WeakReference<>(service);
        this.medias = medias;
    }

}
