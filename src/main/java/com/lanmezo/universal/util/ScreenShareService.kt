package com.lanmezo.universal.util

import android.content.Context
import com.lanmezo.common.DataChannelAction
import com.lanmezo.universal.internal.ui.ScreenCastOverlay
import com.lanmezo.universal.internal.ui.ScreenshareProducerMode
import com.lanmezo.universal.model.Session
import net.midanex.sdk.Call
import net.midanex.sdk.DataChannelModule

/**
 * Ends the screencast: its overlay goes, the call stops sending the screen, the other side is told the share
 * stopped, and the call screen updates (onDone).
 */
fun stopScreenCast(context: Context, call: Call?, session: Session, dataChannel: DataChannelModule?, onDone: () -> Unit) {
    ScreenCastOverlay.unload(context)
    call?.screenshare()?.stop()
    call?.screenshare()?.releaseProducer()
    session.parameters.screenshareProducerMode = null
    DataChannelAction.STOPPED_SHARE.send(dataChannel)
    onDone()
}

/**
 * After a shared page, picture or video ends: a screencast that was running goes on (its
 * producer stays), anything else stops sharing and the other side is told; then the call screen
 * updates (onDone).
 */
fun resumePendingScreenShareOrStop(call: Call?, session: Session, onDone: () -> Unit) {
    if (session.parameters.screenshareProducerMode != ScreenshareProducerMode.SCREEN) {
        call?.screenshare()?.stop()
        call?.screenshare()?.releaseProducer()
        session.parameters.screenshareProducerMode = null
        DataChannelAction.STOPPED_SHARE.send()
    }
    onDone()
}
