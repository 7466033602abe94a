/*
 * The two kinds of media a capture can give: photo or video.
 */
package com.lanmezo.mediacapture.domain.entities

enum class MediaType { Photo, Video }
