package com.lanmezo.mediacapture.domain.entities

import android.net.Uri

/** A captured or picked photo or video: where it is, its MIME type and extension, its size in bytes. */
data class Media(
    val uri: Uri,
    val mimeType: String,
    val extension: String?,
    val size: Long,
    val type: MediaType,
    val source: MediaSource,
)
