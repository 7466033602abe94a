package com.lanmezo.universal.internal.ui.videoplayer

import com.lanmezo.universal.internal.model.State
import com.lanmezo.videoplayer.view.MyVideoProducerPlayerView
import net.midanex.sdk.VideoProducer

/** Whether the call's video comes from the video player. */
fun VideoProducer?.isMyVideoProducerPlayerView(): Boolean = this is MyVideoProducerPlayerView

/** The player's state as the device state reports it. */
fun VideoProducer?.toPlayer(): State.Player {
    val player = this as? MyVideoProducerPlayerView ?: return State.Player(false, false, 0)
    return State.Player(player.isStarted, player.isPaused, player.currentPosition.toLong())
}
