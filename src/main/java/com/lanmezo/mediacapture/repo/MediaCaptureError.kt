package com.lanmezo.mediacapture.repo

/** Why the repository could not take, save or read a media. */
sealed class MediaCaptureError {
    data class Unexpected(val throwable: Throwable) : MediaCaptureError()
}
