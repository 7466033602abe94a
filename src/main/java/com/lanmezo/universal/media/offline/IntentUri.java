/*
 * Holds the chooser Intent with the image and video output Uris; either Uri may be null.
 */
package com.lanmezo.universal.media.offline;

import android.content.Intent;
import android.net.Uri;

/**
 * @exclude
 */
@SuppressWarnings("WeakerAccess")
public class IntentUri {
    public Intent intent;
    public Uri imageUri;
    public Uri videoUri;

    IntentUri(Intent intent, Uri imageUri, Uri videoUri) {
        this.intent = intent;
        this.imageUri = imageUri;
        this.videoUri = videoUri;
    }
}
