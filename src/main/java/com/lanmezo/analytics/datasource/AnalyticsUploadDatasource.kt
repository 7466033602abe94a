/*
 * Sends one chunk's bytes under a file name to an upload URL.
 */
package com.lanmezo.analytics.datasource

interface AnalyticsUploadDatasource {
    suspend fun upload(uploadUrl: String, token: String, chunk: ByteArray, fileName: String)
}
