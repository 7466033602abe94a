package com.lanmezo.mediacapture.domain.entities

/** Where a media came from. */
enum class MediaSource { Camera, Gallery }
