package com.lanmezo.mediacapture.presenter

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.presenter.item.MediaCaptureError
import com.lanmezo.pratik.Result
import com.lanmezo.pratik.permission.Permission

/** Which screen a media capture shows: a choice of sources, the camera, or a gallery picker. */
sealed class MediaCaptureState {
    data class MultiChoice(val sources: List<Source>) : MediaCaptureState()
    object CameraOnly : MediaCaptureState()
    object GalleryPhotoOnly : MediaCaptureState()
    object GalleryVideoOnly : MediaCaptureState()
}

/** What the media capture screen is asked to do once. */
sealed class Event {
    data class OnRequestPermissions(val permissions: List<Permission>) : Event()
    data class OnPreview(val media: Media) : Event()
    object OnCancel : Event()
    data class OnResult(val result: Result<Media, MediaCaptureError>) : Event()
}

/** The camera: pending, or ready to be bound with its use cases. */
sealed class CameraState {
    object Pending : CameraState()
    data class Ready(
        val preview: Preview,
        val cameraProvider: ProcessCameraProvider,
        val cameraSelector: CameraSelector,
        val useCaseGroup: UseCaseGroup,
    ) : CameraState()
}

enum class CameraAction { TAKE_PHOTO, RECORD_VIDEO, STOP_RECORDING }

/** The camera's main button and the other action it offers. */
data class CameraActionsState(
    val mainAction: CameraAction,
    val sideAction: CameraAction?,
    val maxDurationMs: Long? = null,
) {
    fun isRecoding() = mainAction == CameraAction.STOP_RECORDING
    fun isMaxDuration() = isRecoding() && maxDurationMs != null
}
