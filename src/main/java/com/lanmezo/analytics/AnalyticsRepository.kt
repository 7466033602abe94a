package com.lanmezo.analytics

/**
 * One analytics chunk of the engine, ready to upload.
 */
class AnalyticsChunk(val bytes: ByteArray, val fileName: String)

interface AnalyticsRepository {
    suspend fun uploadChunk(uploadUrl: String, token: String, chunk: AnalyticsChunk)
}
