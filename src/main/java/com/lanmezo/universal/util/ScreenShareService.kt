package com.lanmezo.universal.util

import android.content.Context
import com.lanmezo.common.DataChannelAction
import com.lanmezo.universal.internal.ui.ScreenCastOverlay
import com.lanmezo.universal.internal.ui.ScreenshareProducerMode
import com.lanmezo.universal.model.Session
import net.midanex.sdk.Call
import net.midanex.sdk.DataChannelModule

/** Ends the screen cast; the share goes back to what it showed before, or stops. */
fun stopScreenCast(context: Context, call: Call, session: Session?, dataChannel: DataChannelModule?, onUpdate: () -> Unit) {
    ScreenCastOverlay.unload(context)
    if (session?.parameters?.screenshareProducerMode == ScreenshareProducerMode.SCREEN) {
        session.parameters.screenshareProducerMode = null
    }
    resumePendingScreenShareOrStop(call, session, onUpdate)
}

/**
 * After one share ends: a web page still shared (its address kept in the session) is shared
 * again; otherwise the call's share stops and the other side is told.
 */
fun resumePendingScreenShareOrStop(call: Call, session: Session?, onUpdate: () -> Unit) {
    val parameters = session?.parameters
    if (parameters != null && !parameters.screenshareWebUrl.isNullOrEmpty()) {
        parameters.screenshareProducerMode = ScreenshareProducerMode.WEB
    } else {
        parameters?.screenshareProducerMode = null
        call.screenshare().releaseProducer()
        if (call.screenshare().isSending) {
            call.screenshare().stop()
            DataChannelAction.STOPPED_SHARE.send()
        }
    }
    onUpdate()
}
