package com.lanmezo.universal.media

import com.squareup.moshi.Json

/**
 * The created picture group: the token and URL its pictures are uploaded with.
 */
data class PictureGroupV3Response(@Json(name = "data") val data: Data) {
    data class Data(
        @Json(name = "id") val id: String?,
        @Json(name = "attributes") val attributes: Attributes,
    )

    data class Attributes(
        @Json(name = "upload-token") val uploadToken: String?,
        @Json(name = "upload-url") val uploadUrl: String?,
    )
}
