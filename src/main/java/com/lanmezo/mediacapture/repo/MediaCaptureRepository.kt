/*
 * Creates the files the camera writes into and turns them into MediaRepo records of uri, MIME type
 * and size. Photos are written straight into the storage folder, so saving one only reads its
 * length. Videos are recorded into the cache and then moved to storage, and that move can fail.
 * Picked media are looked up through content resolvers, and errors come back as Unexpected instead
 * of being thrown.
 */
package com.lanmezo.mediacapture.repo

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import com.lanmezo.getmedia.MediaRepository
import com.lanmezo.mediacapture.repo.converter.VideoConverter
import com.lanmezo.mediacapture.repo.entities.MediaRepo
import com.lanmezo.pratik.Result
import java.io.File
import java.util.concurrent.Executor

/**
 * The captured and picked media: photos are taken into the storage folder, videos recorded into
 * the cache and then moved there; a picked media is read through the content resolver.
 */
class MediaCaptureRepository(
    private val mediaRepository: MediaRepository,
    private val contentResolver: ContentResolver,
    private val context: Context,
    val executor: Executor,
    private val cacheDir: File,
    private val storageDir: File,
    private val videoConverter: VideoConverter,
) {

    fun cameraProvider(): ListenableFuture<ProcessCameraProvider> = ProcessCameraProvider.getInstance(context)

    /**
     * mkdirs runs on each call, so a removed folder is made again, and each file is named by the
     * current time in milliseconds.
     */
    fun newPhotoFile() = File(storageDir.apply { mkdirs() }, "${System.currentTimeMillis()}.jpg")

    fun newVideoFile() = File(cacheDir.apply { mkdirs() }, "${System.currentTimeMillis()}.mp4")

    fun savedPhoto(file: File): Result<MediaRepo, MediaCaptureError> = Result.Success(MediaRepo(Uri.fromFile(file), "image/jpeg", file.length()))

    fun saveVideo(file: File): Result<MediaRepo, MediaCaptureError> = try {
        val saved = videoConverter.convert(file, File(storageDir.apply { mkdirs() }, file.name))
        Result.Success(MediaRepo(Uri.fromFile(saved), "video/mp4", saved.length()))
    } catch (e: Exception) {
        Result.Error(MediaCaptureError.Unexpected(e))
    }

    /** The MIME type and size of a picked media. */
    fun getMedia(uri: Uri): Result<MediaRepo, MediaCaptureError> = try {
        // Falls back to a generic binary type when the resolver knows none.
        val mimeType = mediaRepository.contentResolver.getType(uri) ?: "application/octet-stream"
        val size = contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst()) it.getLong(0) else null
        } ?: 0L
        Result.Success(MediaRepo(uri, mimeType, size))
    } catch (e: Exception) {
        Result.Error(MediaCaptureError.Unexpected(e))
    }
}
