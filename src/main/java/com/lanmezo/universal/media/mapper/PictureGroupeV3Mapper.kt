package com.lanmezo.universal.media.mapper

import com.lanmezo.universal.media.Metadata
import com.lanmezo.universal.media.PictureGroupV3Request

/**
 * The group request for count pictures that share this metadata's reference, case and use case.
 */
fun createPictureGroupV3Request(metadata: Metadata, count: Int): PictureGroupV3Request =
    PictureGroupV3Request(
        PictureGroupV3Request.Data(
            attributes = PictureGroupV3Request.Attributes(
                metadata.reference(), metadata.caseReportId(), count, metadata.usecaseId()
            )
        )
    )
