/*
 * Shares the log file, found by the Documents directory and ADVANCED_LOG_FILENAME, as "text/plain"
 * through FileShareHelper, using the clicked view's context.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Environment
import android.view.View
import ch.zenrizo.joe.helpers.FileShareHelper

internal object ShareLogsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        FileShareHelper.share(
            v.context,
            Environment.DIRECTORY_DOCUMENTS,
            LogUtil.ADVANCED_LOG_FILENAME,
            "text/plain"
        )
    }
}
