package com.lanmezo.pratik.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class Utils {
    companion object {
        /**
         * Registers a receiver of system broadcasts, not exported to other apps.
         */
        fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
            ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        /**
         * The HAP (the engine's access point) of a provider: its path under the engine environment's
         * address; none when either is missing.
         */
        fun extractHap(rtccEnv: String?, hapPath: String?): String? =
            if (rtccEnv.isNullOrEmpty() || hapPath.isNullOrEmpty()) null
            else rtccEnv.trimEnd('/') + "/" + hapPath.trimStart('/')
    }
}

/** The locale the user reads the app in: the first of the device's locales. */
fun getUserLocale(context: Context): java.util.Locale = context.resources.configuration.locales[0]
