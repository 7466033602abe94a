package com.lanmezo.mediacapture

import com.lanmezo.mediacapture.presenter.MediaCaptureFragment
import com.lanmezo.mediacapture.presenter.item.MediaCaptureParameters

/** The media captures the call offers: a photo from the camera, a photo or a video from the gallery. */
object StartMediaCapture {

    fun forCameraPhoto() = start(MediaCaptureParameters(true, false, false, true, false))

    fun forGalleryPhoto() = start(MediaCaptureParameters(false, true, false, true, false))

    fun forGalleryVideo() = start(MediaCaptureParameters(false, false, true, false, true))

    private fun start(parameters: MediaCaptureParameters) = MediaCaptureFragment.Args(parameters).newInstance()
}
