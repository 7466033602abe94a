package com.lanmezo.getmedia

import android.content.ContentResolver

/**
 * The device's media, read through its content resolver.
 */
class MediaRepository(val contentResolver: ContentResolver)
