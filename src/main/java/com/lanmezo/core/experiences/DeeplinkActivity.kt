/*
 * Handles an incoming deep link. It waits for the user to accept the consent dialog, then hands
 * the link's URI to LanmeZo.start, and finally closes the activity.
 */
package com.lanmezo.core.experiences

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.lanmezo.core.consent.ConsentDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

class DeeplinkActivity : AppCompatActivity() {

    /**
     * Suspends until the consent callback fires, then resumes with the result of LanmeZo.start, so
     * any exception from it is rethrown here. If consent is never given, this call stays
     * suspended.
     */
    private suspend fun showConsentDialog(uri: Uri) {
        suspendCoroutine<Unit> { cont ->
            ConsentDialogFragment(
                onConsentClick = {
                    cont.resumeWith(runCatching<Unit> { LanmeZo.start(uri) })
                }
            ).show(supportFragmentManager, ConsentDialogFragment.TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.data?.let {
            // Runs on the main dispatcher because showing the fragment must happen on the UI
            // thread.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    showConsentDialog(it)
                } catch(e: LanmeZoUnknownUrlException) {
                    // Only unknown-URL failures are caught and logged here. Other exceptions
                    // propagate, but the finally block still closes the activity.
                    Log.e("Deeplink", "unable to deeplink", e)
                } finally {
                    finish()
                }
            }
        }
    }
}
