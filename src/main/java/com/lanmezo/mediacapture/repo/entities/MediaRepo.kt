package com.lanmezo.mediacapture.repo.entities

import android.net.Uri

/** A media as the repository stores it. */
data class MediaRepo(
    val uri: Uri,
    val mimeType: String,
    val size: Long,
)
