/*
 * Uploads native analytics data off the calling thread. When both an upload URL and a token are
 * present, a coroutine on the IO dispatcher dumps the native chunk and maps the integer param to a
 * chunk kind. It then converts the chunk with the analytics UUID, uploads it through the
 * repository and notifies onAnalyticsSentListener.
 */
package net.midanex.sdk

import android.util.Log
import com.lanmezo.analytics.AnalyticsRepository
import com.lanmezo.pratik.logs.Logger
import java.nio.ByteBuffer
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.midanex.sdk.mappers.toAnalyticsChunk

object RtccHelper {

    /**
     * Invoked on the IO coroutine after uploadChunk returns, and skipped when the param is
     * unknown.
     */
    var onAnalyticsSentListener: (() -> Unit)? = null

    @Throws(UnknownAnalyticsParamException::class)
    private fun toParam(param: Int): RtccAnalyticsChunk.Param = when (param) {
        0 -> RtccAnalyticsChunk.Param.Call
        1 -> RtccAnalyticsChunk.Param.Startup
        else -> throw UnknownAnalyticsParamException("param=$param")
    }

    fun onAnalyticsReady(
        analyticsRepository: AnalyticsRepository,
        analyticsUploadUrl: String?, analyticsUploadToken: String?,
        analyticsUuid: UUID,
        param: Int
    ) {
        if (analyticsUploadUrl != null && analyticsUploadToken != null) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val date = Date()
                    // duplicate shares the content but has its own position and limit, so reading
                    // it leaves the native buffer's cursor untouched.
                    val buffer: ByteBuffer = Jni.nDumpAnalyticsChunk().duplicate()
                    val param = toParam(param)
                    val chunk = RtccAnalyticsChunk(buffer, param, date)
                    val rtccAnalyticsChunk = chunk.toAnalyticsChunk(analyticsUuid)
                    analyticsRepository.uploadChunk(analyticsUploadUrl, analyticsUploadToken, rtccAnalyticsChunk)

                    onAnalyticsSentListener?.invoke()
                } catch (exception: UnknownAnalyticsParamException) {
                    Log.w(Logger.tag, "Unable to handle the chunk because the param in unknown", exception)
                }
            }
        } else {
            Log.i(Logger.tag, "No url or token provided for analytics, the chunk won't be sent", null)
        }
    }
}
