/*
 * Exposes the media repository to any graph that implements this interface.
 */
package com.lanmezo.getmedia.di

import com.lanmezo.getmedia.MediaRepository

interface MediaComponent {
    fun mediaRepository(): MediaRepository
}
