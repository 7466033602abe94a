package com.lanmezo.mediacapture.repo.mappers

import android.webkit.MimeTypeMap

/** The file extension of a MIME type, e.g. "jpg" for image/jpeg; null when unknown. */
fun String.toExtension(): String? = MimeTypeMap.getSingleton().getExtensionFromMimeType(this)
