/*
 * Tracks whether the user has accepted the newest version of each listed legal document. Accepted
 * versions are stored as floats in SharedPreferences, under a key built from the document's folder
 * and file name. acceptLegalDocs writes the latest versions and areLegalTextsAccepted compares
 * them with the stored ones. suspendUntilAccepted waits on a flow that rechecks whenever one of
 * those keys changes. Each check calls the repository again for every document.
 */
package ch.zenrizo.joe.api.managers

import android.content.SharedPreferences
import ch.zenrizo.joe.api.model.LegalDocData
import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val UNDEFINED_VERSION = -1f

class LegalTextChecker(
    val legalDocDatas: List<LegalDocData>,
    private val sharedPreferences: SharedPreferences,
    private val serverDocumentsRepository: ServerDocumentsRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private var listener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    // Emits the current acceptance state and re-emits whenever a stored legal doc version changes
    private val areLegalTextsAcceptedFlow: Flow<Boolean> = callbackFlow {
        // The listener receives the changed key, and only the document keys trigger a recheck, so
        // other preference writes never reach the repository.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (legalDocDatas.any { getKey(it) == key }) {
                // The listener callback is not a coroutine, so the suspending check is launched
                // in the flow's scope here.
                launch { trySend(areLegalTextsAccepted()) }
            }
        }
        this@LegalTextChecker.listener = listener
        this@LegalTextChecker.sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        // Emits once at the start, so a collector gets the current state without waiting for a
        // preference change.
        trySend(areLegalTextsAccepted())
        // Keeps the flow open until the collector cancels, then unregisters the listener.
        awaitClose {
            this@LegalTextChecker.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    private fun getKey(legalDocData: LegalDocData): String {
        // For example, folder "legal" and file "terms.html" give "legal_terms.html"; a null
        // fileName is rendered as "legal_null".
        return "${legalDocData.documentType.folder}_${legalDocData.fileName}"
    }

    private fun getVersion(legalDocData: LegalDocData): Float? {
        // UNDEFINED_VERSION marks "never accepted", so a stored one also reads as null.
        return sharedPreferences.getFloat(getKey(legalDocData), UNDEFINED_VERSION).takeIf { it != UNDEFINED_VERSION }
    }

    /**
     * Yields null when fileName is null or the repository returns null; otherwise it closes the
     * pair's first element and keeps only its second as the version.
     */
    private suspend fun loadLegalDocVersion(legalDocData: LegalDocData): Float? {
        val version = legalDocData.fileName?.let {
            serverDocumentsRepository.loadHighestVersionFile(
                legalDocData.documentType,
                it
            )
        }?.let { it.first.close(); it.second }
        Logger.debug(
            TAG,
            "loadLegalDocVersion: ${legalDocData.fileName}, ${legalDocData.documentType::class.simpleName}, Version: $version"
        )
        return version
    }

    private fun setVersion(legalDocData: LegalDocData, version: Float?) {
        val key = getKey(legalDocData)
        if (version == null) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            sharedPreferences.edit().putFloat(key, version).apply()
            Logger.debug(
                TAG,
                "setVersion: $key, $version"
            )
        }
    }

    suspend fun acceptLegalDocs(): Boolean = withContext(dispatcher) {
        Logger.debug(
            TAG,
            "acceptLegalDocs"
        )
        // Uses map rather than all, so every loadable version is stored even after an earlier one
        // fails; the result is false if any version is missing.
        legalDocDatas.map {
            val currentVersion = loadLegalDocVersion(it)
            if (currentVersion != null) {
                setVersion(it, currentVersion)
                true
            } else {
                false
            }
        }.all { it }
    }

    suspend fun areLegalTextsAccepted(): Boolean = withContext(dispatcher) {
        legalDocDatas.all {
            val currentVersion = loadLegalDocVersion(it)
            val acceptedVersion = getVersion(it)
            // Server version 2.0 with stored 1.0 gives false until acceptLegalDocs stores 2.0; all
            // stops at the first false document.
            currentVersion != null && currentVersion == acceptedVersion
        }.also {
            Logger.debug(
                TAG,
                "areLegalTextsAccepted $it"
            )
        }
    }

    suspend fun suspendUntilAccepted() {
        withContext(dispatcher) {
            // first cancels the collection once true arrives, which runs awaitClose and
            // unregisters the listener.
            areLegalTextsAcceptedFlow.first { it }
        }
    }

    companion object {
        private const val TAG = "LegalTextChecker"
    }
}
