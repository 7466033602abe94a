/*
 * Builds the media repository over the injected context's content resolver. Neither provider is
 * scoped, so each request makes a new repository.
 */
package com.lanmezo.getmedia.di

import android.content.ContentResolver
import android.content.Context
import com.lanmezo.getmedia.MediaRepository
import dagger.Module
import dagger.Provides

@Module
class MediaModule {

    @Provides
    fun getContentResolver(context: Context): ContentResolver = context.contentResolver

    @Provides
    fun provideMediaRepository(contentResolver: ContentResolver): MediaRepository = MediaRepository(contentResolver)
}
