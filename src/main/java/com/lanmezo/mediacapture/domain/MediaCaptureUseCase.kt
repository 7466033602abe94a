/*
 * Passes camera setup and file creation straight to the repository and wraps its results as domain
 * media. Photos and videos from the camera get their type and Camera as the source. A picked uri
 * is read by the repository and becomes a Gallery media, and any error is passed on unchanged.
 */
package com.lanmezo.mediacapture.domain

import android.net.Uri
import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.domain.entities.MediaSource
import com.lanmezo.mediacapture.domain.entities.MediaType
import com.lanmezo.mediacapture.domain.mappers.toMedia
import com.lanmezo.mediacapture.repo.MediaCaptureError
import com.lanmezo.mediacapture.repo.MediaCaptureRepository
import com.lanmezo.pratik.Result
import java.io.File

/** Turns what the repository keeps into the media a capture gives. */
class MediaCaptureUseCase(private val repository: MediaCaptureRepository) {

    val executor get() = repository.executor

    fun cameraProvider() = repository.cameraProvider()

    fun newPhotoFile() = repository.newPhotoFile()

    fun newVideoFile() = repository.newVideoFile()

    fun photoTaken(file: File) = repository.savedPhoto(file).toMedia(MediaType.Photo, MediaSource.Camera)

    /**
     * A photo is only wrapped, but a recorded video is first saved through the repository, and
     * that save can fail.
     */
    fun videoRecorded(file: File) = repository.saveVideo(file).toMedia(MediaType.Video, MediaSource.Camera)

    /** A picked media: a photo or a video as its MIME type says. */
    fun picked(uri: Uri) = when (val result = repository.getMedia(uri)) {
        is Result.Success -> Result.Success<Media, MediaCaptureError>(result.success.toMedia(MediaSource.Gallery))
        is Result.Error -> Result.Error<Media, MediaCaptureError>(result.error)
    }
}
