package net.midanex.sdk.mappers

import com.lanmezo.analytics.AnalyticsChunk
import java.util.UUID
import net.midanex.sdk.RtccAnalyticsChunk

/**
 * The chunk's bytes from its current position, with its kind, its time and the instance's id.
 */
fun RtccAnalyticsChunk.toAnalyticsChunk(uuid: UUID): AnalyticsChunk {
    val bytes = ByteArray(chunk.remaining())
    chunk.get(bytes)
    val kind = when (param) {
        RtccAnalyticsChunk.Param.Call -> "call"
        RtccAnalyticsChunk.Param.Startup -> "startup"
    }
    return AnalyticsChunk(bytes, "${uuid}_${kind}_${emissionDate.time}.bin")
}
