package com.lanmezo.mediacapture.presenter.item

/** Why a media capture gave no media. */
sealed class MediaCaptureError {
    object Cancelled : MediaCaptureError()
    object PermissionDenied : MediaCaptureError()
    object CameraUnavailable : MediaCaptureError()
    data class Unexpected(val error: com.lanmezo.mediacapture.repo.MediaCaptureError) : MediaCaptureError()
}
