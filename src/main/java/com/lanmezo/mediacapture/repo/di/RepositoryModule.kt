/*
 * Supplies the media capture repository and its dependencies from the app context. None of these
 * providers is scoped, so each injection builds new instances.
 */
package com.lanmezo.mediacapture.repo.di

import android.content.ContentResolver
import android.content.Context
import androidx.core.content.ContextCompat
import com.lanmezo.getmedia.MediaRepository
import com.lanmezo.mediacapture.repo.MediaCaptureRepository
import com.lanmezo.mediacapture.repo.converter.VideoConverter
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.Executor
import javax.inject.Named

@Module
class RepositoryModule {

    @Provides
    fun getContentResolver(context: Context): ContentResolver = context.contentResolver

    /**
     * The main-thread executor, which the repository exposes for the camera and photo-save
     * callbacks.
     */
    @Provides
    fun providesExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)

    /**
     * The two File bindings are told apart by name. Both are mediacapture subfolders, one under
     * the cache dir and one under the files dir.
     */
    @Provides
    @Named("cacheDir")
    fun getCacheDir(context: Context): File = File(context.cacheDir, "mediacapture")

    @Provides
    @Named("storageDir")
    fun getStorageDir(context: Context): File = File(context.filesDir, "mediacapture")

    @Provides
    fun getVideoConverter(context: Context) = VideoConverter(context)

    @Provides
    fun getMediaCaptureRepository(
        mediaRepository: MediaRepository,
        contentResolver: ContentResolver,
        context: Context,
        executor: Executor,
        @Named("cacheDir") cacheDir: File,
        @Named("storageDir") storageDir: File,
        videoConverter: VideoConverter,
    ) = MediaCaptureRepository(mediaRepository, contentResolver, context, executor, cacheDir, storageDir, videoConverter)
}
