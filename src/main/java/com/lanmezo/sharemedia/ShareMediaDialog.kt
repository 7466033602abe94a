package com.lanmezo.sharemedia

import android.app.AlertDialog
import android.content.Context
import com.lanmezo.universal.R

/**
 * Asks what to share in the call: a photo taken now, or a photo or video from the gallery. The
 * choice, or Cancelled when the dialog is dismissed, goes to onResult once.
 */
object ShareMediaDialog {

    sealed class Result {
        object PhotoFromCamera : Result()
        object PhotoFromGallery : Result()
        object VideoFromGallery : Result()
        object Cancelled : Result()
    }

    fun show(context: Context, onResult: (Result) -> Unit) {
        val choices = listOf(Result.PhotoFromCamera, Result.PhotoFromGallery, Result.VideoFromGallery)
        var result: Result = Result.Cancelled
        AlertDialog.Builder(context)
            .setTitle(R.string.universal_share_media)
            .setItems(
                arrayOf(
                    context.getString(R.string.universal_share_photo_from_camera),
                    context.getString(R.string.universal_share_photo_from_gallery),
                    context.getString(R.string.universal_share_video_from_gallery),
                )
            ) { _, which -> result = choices[which] }
            .setOnDismissListener { onResult(result) }
            .show()
    }
}
