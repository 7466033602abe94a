package com.lanmezo.mediacapture.repo.converter

import android.content.Context
import java.io.File

/** Puts a recorded video where the captured media are kept (as recorded: no transcoding). */
class VideoConverter(private val context: Context) {
    fun convert(source: File, target: File): File = source.copyTo(target, overwrite = true).also { source.delete() }
}
