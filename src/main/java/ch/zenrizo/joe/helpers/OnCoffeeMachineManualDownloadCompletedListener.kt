/*
 * Callback for a manual download, receiving either the downloaded file or a failure notice.
 */
package ch.zenrizo.joe.helpers

import java.io.File

interface OnCoffeeMachineManualDownloadCompletedListener {
    fun handleCoffeeMachineManual(path: File)
    fun downloadFailed()
}
