/*
 * Drives a media capture from its parameters. It works out the allowed sources, asks for camera
 * permissions first when the camera is one of them, then picks the screen and starts the camera.
 * Camera state, button layout, recording timer and overlay size are published as LiveData, while
 * one-off requests go out as single events. A photo or a finished recording goes to the preview.
 * Accepting it, picking from the gallery, or any failure ends in one OnResult event.
 */
package com.lanmezo.mediacapture.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanmezo.mediacapture.domain.MediaCaptureUseCase
import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.presenter.item.MediaCaptureError
import com.lanmezo.mediacapture.presenter.item.MediaCaptureParameters
import com.lanmezo.pratik.Result
import com.lanmezo.pratik.livedata.SingleLiveEvent
import com.lanmezo.pratik.permission.Permission
import com.lanmezo.pratik.permission.PermissionResult
import com.lanmezo.mediacapture.repo.MediaCaptureError as RepoError
import unnamed.SCCollimator
import java.io.File

/**
 * A media capture: the screen its parameters call for (after the camera permissions when the
 * camera is a source), the camera (photo, or video with its timer), the preview of what the camera
 * took, and the result handed back.
 */
class MediaCaptureViewModel(
    private val useCase: MediaCaptureUseCase,
    private val parameters: MediaCaptureParameters,
) : ViewModel() {

    /**
     * Mutable because a denied camera permission removes Camera. Gallery sources also need the
     * matching media kind, so forGalleryPhoto's parameters give just [GalleryPhoto].
     */
    private var sources = listOfNotNull(
        Source.Camera.takeIf { parameters.isCameraAllowed },
        Source.GalleryPhoto.takeIf { parameters.isGalleryImageAllowed && parameters.isPhotoAllowed },
        Source.GalleryVideo.takeIf { parameters.isGalleryVideoAllowed && parameters.isVideoAllowed },
    )

    private val _state = MutableLiveData<MediaCaptureState>()
    val state: LiveData<MediaCaptureState> = _state

    private val _event = SingleLiveEvent<Event>()
    val event: LiveData<Event> = _event

    private val _cameraState = MutableLiveData<CameraState>(CameraState.Pending)
    val cameraState: LiveData<CameraState> = _cameraState

    /**
     * Photo is the main button when allowed, and video becomes the main one only when photos are
     * not allowed.
     */
    private val photoAction = if (parameters.isPhotoAllowed) CameraAction.TAKE_PHOTO else CameraAction.RECORD_VIDEO
    /**
     * The side button offers video only next to a photo main button. Both allowed gives TAKE_PHOTO
     * with RECORD_VIDEO, video only gives RECORD_VIDEO with none, and photo only gives TAKE_PHOTO
     * with none.
     */
    private val idleActions = CameraActionsState(
        photoAction, CameraAction.RECORD_VIDEO.takeIf { parameters.isVideoAllowed && photoAction != it })
    private val _cameraActionsState = MutableLiveData(idleActions)
    val cameraActionsState: LiveData<CameraActionsState> = _cameraActionsState

    private val _timer = MutableLiveData<String>()
    val timer: LiveData<String> = _timer

    private val _collimatorState = MutableLiveData<SCCollimator?>()
    val collimatorState: LiveData<SCCollimator?> = _collimatorState

    private val _progressValue = MutableLiveData(0)
    val progressValue: LiveData<Int> = _progressValue

    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        private set

    private val preview by lazy { Preview.Builder().build() }
    private val imageCapture by lazy { ImageCapture.Builder().build() }
    private val videoCapture by lazy { VideoCapture.withOutput(Recorder.Builder().build()) }
    private var recording: Recording? = null
    private var previewing = false
    private val handler = Handler(Looper.getMainLooper())
    private var recordingSince = 0L
    private val tick = object : Runnable {
        override fun run() {
            // Counts whole seconds since recording started and shows them as minutes and seconds:
            // 125 s gives 02:05.
            val seconds = (System.currentTimeMillis() - recordingSince) / 1000
            _timer.value = "%02d:%02d".format(seconds / 60, seconds % 60)
            // Posts itself again each second until removeCallbacks stops it when a recording
            // finalizes or the view model is cleared.
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // The camera waits for the permission answer. The microphone is asked for too when video
        // is allowed, since recording enables audio on the same condition.
        if (Source.Camera in sources) {
            _event.value = Event.OnRequestPermissions(
                listOfNotNull(Permission.CAMERA, Permission.MICROPHONE.takeIf { parameters.isVideoAllowed }))
        } else {
            showSources()
        }
    }

    private fun showSources() {
        // Shows a multi-choice screen when more than one source remains, and otherwise that one
        // source's own screen.
        _state.value = when {
            sources.size > 1 -> MediaCaptureState.MultiChoice(sources)
            sources.single() == Source.Camera -> MediaCaptureState.CameraOnly
            sources.single() == Source.GalleryPhoto -> MediaCaptureState.GalleryPhotoOnly
            else -> MediaCaptureState.GalleryVideoOnly
        }
        if (Source.Camera in sources) startCamera()
    }

    private fun startCamera() {
        val future = useCase.cameraProvider()
        // The listener runs on the repository's executor once the provider future is done, so
        // get() returns at once. Any failure building the group or getting the provider becomes
        // CameraUnavailable.
        future.addListener({
            try {
                val group = UseCaseGroup.Builder().addUseCase(preview)
                    .apply { if (parameters.isPhotoAllowed) addUseCase(imageCapture) }
                    .apply { if (parameters.isVideoAllowed) addUseCase(videoCapture) }
                    .build()
                // Each start publishes a new Ready state that carries the selector current at that
                // moment.
                _cameraState.value = CameraState.Ready(preview, future.get(), cameraSelector, group)
            } catch (e: Exception) {
                onStartCameraError()
            }
        }, useCase.executor)
    }

    private fun result(result: Result<Media, MediaCaptureError>) {
        _event.value = Event.OnResult(result)
    }

    private fun fail(error: MediaCaptureError) = result(Result.Error(error))

    private fun taken(result: Result<Media, RepoError>) = when (result) {
        is Result.Success -> {
            // Marks the preview as open, so back returns to the camera instead of cancelling.
            previewing = true
            _event.value = Event.OnPreview(result.success)
        }
        is Result.Error -> fail(MediaCaptureError.Unexpected(result.error))
    }

    /** The camera is used only when every permission asked for is granted. */
    fun onRequestPermissionsResult(results: List<PermissionResult>) {
        // An empty result list counts as denial, and Camera is dropped unless every result is
        // granted. With [Camera, GalleryPhoto] and the camera denied, the screen becomes
        // GalleryPhotoOnly and the camera never starts. With only Camera, the capture ends in
        // PermissionDenied.
        if (results.isEmpty() || !results.all { it.isGranted }) sources = sources - Source.Camera
        if (sources.isNotEmpty()) showSources() else fail(MediaCaptureError.PermissionDenied)
    }

    fun onMediaSelected(uri: Uri) = when (val picked = useCase.picked(uri)) {
        is Result.Success<Media, RepoError> -> result(Result.Success(picked.success))
        is Result.Error<Media, RepoError> -> fail(MediaCaptureError.Unexpected(picked.error))
    }

    /** Back leaves the preview for the camera, stops a recording, or else cancels the capture. */
    fun onBackPressed() = when {
        previewing -> onPreviewCancelled()
        recording != null -> stopRecording()
        else -> fail(MediaCaptureError.Cancelled)
    }

    fun onPreviewCancelled() {
        previewing = false
        // Only the event goes out; the camera state and the buttons stay as they were.
        _event.value = Event.OnCancel
    }

    fun onPreviewAccepted(media: Media) {
        previewing = false
        result(Result.Success(media))
    }

    fun onStartCameraError() = fail(MediaCaptureError.CameraUnavailable)

    fun switchCamera(pointedTowardsBackCamera: Boolean) {
        // The flag says which way the camera points now, so true switches to the front camera.
        // Restarting publishes a Ready state with the new selector.
        cameraSelector = if (pointedTowardsBackCamera) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA
        startCamera()
    }

    /** The overlay's size: the collimator is the whole view, less no safe area, in its own ratio. */
    fun updateCollimatorView(width: Int, height: Int) {
        // Zero or negative sizes are ignored; a 1080 by 1920 view gives a ratio of 0.5625.
        if (width > 0 && height > 0) _collimatorState.value = SCCollimator(0f, width.toFloat() / height)
    }

    fun onCameraMainActionPressed(action: CameraAction, context: Context) = when (action) {
        CameraAction.TAKE_PHOTO -> takePhoto(useCase.newPhotoFile())
        CameraAction.RECORD_VIDEO -> startRecording(context, useCase.newVideoFile())
        CameraAction.STOP_RECORDING -> stopRecording()
    }

    private fun takePhoto(file: File) {
        imageCapture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), useCase.executor,
            object : ImageCapture.OnImageSavedCallback {
                // The callbacks run on the repository's executor, and a save error is reported as
                // CameraUnavailable.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) = taken(useCase.photoTaken(file))
                override fun onError(exception: ImageCaptureException) = onStartCameraError()
            })
    }

    @SuppressLint("MissingPermission")
    private fun startRecording(context: Context, file: File) {
        // Cleanup happens only on the Finalize event, which is delivered on the main executor
        // whether the recording stopped normally or failed.
        recording = videoCapture.output.prepareRecording(context, FileOutputOptions.Builder(file).build())
            .apply { if (parameters.isVideoAllowed) withAudioEnabled() }
            .start(ContextCompat.getMainExecutor(context)) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    recording = null
                    handler.removeCallbacks(tick)
                    _cameraActionsState.value = idleActions
                    if (event.hasError()) onStartCameraError() else taken(useCase.videoRecorded(file))
                }
            }
        // The start time and the first tick come right after starting, and the main button becomes
        // stop with no side action.
        recordingSince = System.currentTimeMillis()
        handler.post(tick)
        _cameraActionsState.value = CameraActionsState(CameraAction.STOP_RECORDING, null)
    }

    private fun stopRecording() {
        // This only asks the recorder to finish. The Finalize event then clears the recording,
        // stops the timer and restores the buttons.
        recording?.stop()
    }

    override fun onCleared() {
        handler.removeCallbacks(tick)
        // Closing releases a recording that is still running when the view model goes away.
        recording?.close()
    }

    /** Makes the view model of the capture that [mediaCaptureParameters] describe. */
    class Factory(private val useCase: MediaCaptureUseCase) : ViewModelProvider.Factory {

        /**
         * Must be set before the provider calls create, or the lateinit read throws.
         */
        lateinit var mediaCaptureParameters: MediaCaptureParameters

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MediaCaptureViewModel(useCase, mediaCaptureParameters) as T
    }
}
