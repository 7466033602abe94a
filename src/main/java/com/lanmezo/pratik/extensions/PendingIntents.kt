package com.lanmezo.pratik.extensions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object PendingIntents {

    /**
     * A broadcast PendingIntent that the system may fill in (mutable, as Android 12 requires it to say).
     */
    @JvmStatic
    fun getCompatPendingIntentBroadcast(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context, requestCode, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags or PendingIntent.FLAG_MUTABLE else flags
        )

    /**
     * An activity PendingIntent, immutable unless the flags ask otherwise (Android 12 requires it
     * to say).
     */
    @JvmStatic
    fun getCompatPendingIntentActivity(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && flags and PendingIntent.FLAG_MUTABLE == 0) flags or PendingIntent.FLAG_IMMUTABLE else flags
        )
}
