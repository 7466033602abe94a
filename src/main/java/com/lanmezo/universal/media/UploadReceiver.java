package com.lanmezo.universal.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the alarm UploaderService.setupAlarm sets: starts the uploads again.
 */
public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UploaderService.start(context);
    }
}
