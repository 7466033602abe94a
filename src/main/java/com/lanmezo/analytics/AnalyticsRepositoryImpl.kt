/*
 * Uploads one analytics chunk by passing its bytes and file name, with the URL and token, to the
 * upload data source.
 */
package com.lanmezo.analytics

import com.lanmezo.analytics.datasource.AnalyticsUploadDatasource
import javax.inject.Inject

internal class AnalyticsRepositoryImpl @Inject constructor(
    private val analyticsUploadDatasource: AnalyticsUploadDatasource
) : AnalyticsRepository {
    override suspend fun uploadChunk(uploadUrl: String, token: String, chunk: AnalyticsChunk) {
        analyticsUploadDatasource.upload(uploadUrl, token, chunk.bytes, chunk.fileName)
    }
}
