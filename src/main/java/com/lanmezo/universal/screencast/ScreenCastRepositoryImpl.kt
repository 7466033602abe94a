package com.lanmezo.universal.screencast

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * The call screen's link to the screen cast service: bound before the cast is asked for, put in
 * the foreground when the cast starts, unbound (and so ended) when it stops.
 */
class ScreenCastRepositoryImpl(private val context: Context) {

    private var connection: ServiceConnection? = null

    fun bindService(onBound: (ScreenCastService) -> Unit) {
        unBindService()
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                (binder as? ScreenCastService.LocalBinder)?.let { onBound(it.service) }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        this.connection = connection
        context.bindService(Intent(context, ScreenCastService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    fun startService(service: ScreenCastService) {
        service.startForegroundCast()
    }

    fun unBindService() {
        val connection = connection ?: return
        this.connection = null
        context.unbindService(connection)
    }
}
