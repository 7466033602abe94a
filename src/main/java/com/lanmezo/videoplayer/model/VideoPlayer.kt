package com.lanmezo.videoplayer.model

import android.net.Uri

/**
 * What the video player keeps across a restart: the file, the position in ms and whether it was paused.
 */
class VideoPlayer {
    var uri: Uri? = null
    var seek: Int = 0
    var paused: Boolean = false
}
