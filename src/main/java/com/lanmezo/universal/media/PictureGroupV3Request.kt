package com.lanmezo.universal.media

import com.squareup.moshi.Json

/**
 * Body that creates a picture group for the media of one case: how many pictures the group will
 * hold, for which reference, case report and use case.
 */
data class PictureGroupV3Request(@Json(name = "data") val data: Data) {
    data class Data(
        @Json(name = "type") val type: String = "picture-groups",
        @Json(name = "attributes") val attributes: Attributes,
    )

    data class Attributes(
        @Json(name = "reference") val reference: String?,
        @Json(name = "case-id") val caseReportId: String?,
        @Json(name = "count") val count: Int,
        @Json(name = "usecase-id") val usecaseId: Int,
    )
}
