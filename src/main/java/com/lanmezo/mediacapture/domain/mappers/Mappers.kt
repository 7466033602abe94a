/*
 * Converts between the repository's MediaRepo and the domain Media, attaching the capture source
 * and a media type, while repository errors pass through unchanged.
 */
package com.lanmezo.mediacapture.domain.mappers

import com.lanmezo.mediacapture.domain.entities.Media
import com.lanmezo.mediacapture.domain.entities.MediaSource
import com.lanmezo.mediacapture.domain.entities.MediaType
import com.lanmezo.mediacapture.repo.MediaCaptureError
import com.lanmezo.mediacapture.repo.entities.MediaRepo
import com.lanmezo.mediacapture.repo.mappers.toExtension
import com.lanmezo.pratik.Result

/**
 * Only the success value is mapped, always with the given type; an Error keeps its
 * MediaCaptureError and is just retyped for Media.
 */
fun Result<MediaRepo, MediaCaptureError>.toMedia(type: MediaType, source: MediaSource) = when (this) {
    is Result.Error -> Result.Error<Media, MediaCaptureError>(
        error = this.error
    )
    is Result.Success -> Result.Success<Media, MediaCaptureError>(
        success = success.toMedia(source, type)
    )
}

/**
 * With no type given, it is inferred from the MIME prefix: "video/mp4" gives Video, anything else,
 * such as "image/jpeg", gives Photo.
 */
fun MediaRepo.toMedia(source: MediaSource, type: MediaType? = null) = Media(
    uri = uri,
    mimeType = mimeType,
    extension = mimeType.toExtension(),
    size = size,
    type = type ?: if (mimeType.startsWith("video")) {
        MediaType.Video
    } else {
        MediaType.Photo
    },
    source = source
)

/**
 * Extension, type and source are not kept in MediaRepo.
 */
fun Media.toMediaRepo() = MediaRepo(
    uri = uri,
    mimeType = mimeType,
    size = size
)
