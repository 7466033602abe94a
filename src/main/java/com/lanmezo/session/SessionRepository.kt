package com.lanmezo.session

import android.net.Uri
import com.lanmezo.pratik.Result

interface SessionRepository {
    /**
     * The reference of the call the link names; Error when the service can't be reached or
     * refuses it, or when interruptGetReference ended the request.
     */
    suspend fun getReference(uri: Uri): Result<Reference, Unit>

    fun interruptGetReference()
}
