package com.lanmezo.universal.screencast

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.lanmezo.universal.R
import com.lanmezo.universal.internal.ui.UniversalNotificationChannel

/**
 * The foreground service a screen cast runs in (Android lets a media projection start only from
 * one): bound by the call screen, started in the foreground once the user allowed the cast.
 */
class ScreenCastService : Service() {

    inner class LocalBinder : Binder() {
        val service: ScreenCastService get() = this@ScreenCastService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    fun startForegroundCast() {
        UniversalNotificationChannel.DEFAULT_LOW.create(this)
        val notification = NotificationCompat.Builder(this, UniversalNotificationChannel.DEFAULT_LOW.id(this))
            .setSmallIcon(android.R.drawable.ic_menu_share)
            .setContentTitle(getString(R.string.universal_screencast))
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    private companion object {
        const val NOTIFICATION_ID = 0x5ca5
    }
}
