/*
 * Fetches a call's Reference on the IO dispatcher with a blocking Retrofit call, taking the call
 * id and display name from the link. The pending Call is kept in a volatile field so that
 * interrupt() can cancel it from another thread. The field is cleared in finally.
 */
package com.lanmezo.session.datasource.reference.v3

import android.content.Context
import android.net.Uri
import com.lanmezo.pratik.extensions.getCallId
import com.lanmezo.pratik.extensions.getDisplayName
import com.lanmezo.pratik.logs.Logger
import com.lanmezo.session.Reference
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

class ReferenceDataSourceV3Impl @Inject constructor(
    private val referenceApiV3: ReferenceApiV3,
    private val context: Context
) {
    @Volatile
    private var call: Call<Reference>? = null

    /**
     * The reference of the call the link names, or null when the link names none, the service
     * refuses it, can't be reached, or the request was interrupted.
     */
    suspend fun getReference(uri: Uri): Reference? = withContext(Dispatchers.IO) {
        val callId = uri.getCallId() ?: return@withContext null
        val request = referenceApiV3.getReference(callId, uri.getDisplayName())
        call = request
        try {
            val response = request.execute()
            if (!response.isSuccessful) {
                Logger.e("Reference of [$callId] refused: ${response.code()}")
            }
            // For an unsuccessful response body() is null, so a refused request yields null once
            // its code is logged.
            response.body()
        } catch (e: IOException) {
            // A cancellation by interrupt() also lands here, because a cancelled execute() throws
            // IOException.
            Logger.e("Unable to reach the server (${context.packageName})", e)
            null
        } finally {
            call = null
        }
    }

    fun interrupt() {
        call?.cancel()
    }
}
