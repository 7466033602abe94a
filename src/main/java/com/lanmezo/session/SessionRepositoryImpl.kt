/*
 * Wraps the reference data source's answer in Result. A non-null Reference becomes Success, and a
 * null, whatever caused it, becomes Error(Unit). Interrupts pass straight through to the data
 * source.
 */
package com.lanmezo.session

import android.net.Uri
import com.lanmezo.pratik.Result
import com.lanmezo.session.datasource.reference.v3.ReferenceDataSourceV3Impl
import javax.inject.Inject

class SessionRepositoryImpl @Inject constructor(
    private val referenceDataSource: ReferenceDataSourceV3Impl
) : SessionRepository {

    override suspend fun getReference(uri: Uri): Result<Reference, Unit> =
        referenceDataSource.getReference(uri)?.let { Result.Success<Reference, Unit>(it) }
            ?: Result.Error(Unit)

    override fun interruptGetReference() {
        referenceDataSource.interrupt()
    }
}
