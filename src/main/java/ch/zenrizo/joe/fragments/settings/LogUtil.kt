/*
 * Reads and writes one log file, ADVANCED_LOG_FILENAME, in the app's external Documents directory.
 * writeLogs either appends to the file or overwrites it with UTF-8 text. logExists and
 * deleteLogFile look the file up by the same directory and name. Failures are logged or swallowed
 * and never thrown to callers, so a caller sees a failed check or delete only as false.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Environment
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlin.text.Charsets
import allatro.src.connection.bluetooth.interfaces.Logger

class LogUtil {
    companion object {
        /**
         * Holds the class's full name and is used as the log tag for write failures.
         */
        val TAG = LogUtil::class.java.name
        const val ADVANCED_LOG_FILENAME = "JuraAdvancedLogs.txt"
        fun writeLogs(context: android.content.Context, text: String, append: Boolean = true) {

            // This can return null when external storage is not available, in which case nothing
            // is written.
            val documentsFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)

            if (documentsFolder != null) {
                // A failed mkdirs only logs an error. The write below then fails and is caught.
                if (!documentsFolder.exists() && !documentsFolder.mkdirs()) {
                    Logger.error("JURA", "Could not create file for Jura Logs!")
                }

                try {
                    // use closes the writer, which flushes the 8192-character buffer. With append
                    // false, the existing file is truncated first.
                    BufferedWriter(
                        OutputStreamWriter(
                            FileOutputStream(
                                File(
                                    documentsFolder,
                                    ADVANCED_LOG_FILENAME
                                ), append
                            ),
                            Charsets.UTF_8
                        ), 8192
                    ).use {
                        it.write(text)
                    }
                } catch (ex: Exception) {
                    Logger.error(TAG, "failed to save log (${ex.message})")
                }
            }
        }

        fun logExists(context: android.content.Context): Boolean {
            var exist = false

            try {
                // Any exception from the lookup leaves exist false.
                exist = File(
                    context.getExternalFilesDir(
                        Environment.DIRECTORY_DOCUMENTS
                    ), ADVANCED_LOG_FILENAME
                ).exists()
            } catch (ex: Exception) {
            }

            return exist
        }

        fun deleteLogFile(context: android.content.Context): Boolean {
            var deleted = false

            // A missing file leaves deleted false, so callers treat it the same as a failed
            // delete.
            if (logExists(context)) {
                try {
                    val file = File(
                        context.getExternalFilesDir(
                            Environment.DIRECTORY_DOCUMENTS
                        ), ADVANCED_LOG_FILENAME
                    )

                    if (file.exists()) {
                        deleted = file.delete()
                    }
                } catch (ex: Exception) {
                }
            }

            return deleted
        }
    }
}
