/*
 * Keeps one process-wide machines list and its date behind a lock. Text lines come from an asset
 * stream, a local file or a download, and each of these returns null after logging on failure.
 * parse turns the lines into a date and a map keyed by article number, and update publishes that
 * pair. store writes the current pair back as a date line followed by entry lines, the form that
 * parse reads.
 */
package allatro.src.shared_helpers

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import allatro.src.connection.bluetooth.interfaces.Logger

/*
Management of the list of machines as received from a resources (assets) file, a local file or online.
*/
class MachinesFileLoader {
    companion object {

        const val MACHINES_FILE_NAME = "MACHINES_FILE_NAME.txt"

        // thread safe access
        private val lock = ReentrantLock()
        /**
         * The same pattern writes the header in store and reads it in parse, so a stored file
         * parses back to its date.
         */
        private val df = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SS", Locale.ROOT)

        /**
         * Empty until update runs; the public getter and the private setter each take the lock.
         */
        private var _map = mapOf<Int, MachinesFileEntry>()
        var map: Map<Int, MachinesFileEntry>
            get() {
                return lock.withLock {
                    _map
                }
            }
            private set(value) {
                lock.withLock {
                    _map = value
                }
            }

        /**
         * Date(0) marks that no dated data is loaded; parse uses the same value when the header is
         * missing or unreadable.
         */
        private var _date = Date(0)
        var date: Date
            get() {
                return lock.withLock {
                    _date
                }
            }
            private set(value) {
                lock.withLock {
                    _date = value
                }
            }

        // load machines file from application resources (assets)
        fun load(input: InputStream?): List<String>? {
            try {
                if (input != null) {
                    return input.bufferedReader().use { it.readText() }.lines()
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to read assets machines file (${e.message})")
            }
            return null
        }

        // load machines file from a local file
        fun load(file: String): List<String>? {
            try {
                return FileInputStream(file).bufferedReader().use { it.readText().lines() }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to read $file (${e.message})")
            }

            return null
        }

        // download machines file from online location
        suspend fun download(
            file: String = "https://digitalassets.vendor.example/mobileapp/JOE/JOE_MACHINES.TXT"
        ): List<String>? {
            // The URL is built outside the try, so a malformed address throws to the caller
            // instead of returning null.
            val url = URL(file)
            var conn: HttpURLConnection? = null
            try {
                conn = (url.openConnection() as HttpURLConnection)
                // The text is read from url.openStream(); conn is kept only so that finally can
                // disconnect it.
                return url.openStream().bufferedReader().use { it.readText().lines() }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to download Machines File (${e.message})")
            } finally {
                conn?.disconnect()
            }

            return null
        }

        // parse machines file text lines in memory list
        fun parse(lines: List<String>): Pair<Date, Map<Int, MachinesFileEntry>> {
            var date: Date? = null
            try {
                lines.firstOrNull()?.let {
                    date = df.parse(it)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to parse date (${e.message})")
            }
            if (date == null) {
                date = Date(0)
            }

            // Every line, the header included, goes through buildFromLine; the header has no
            // semicolons, so it is dropped. When an article number repeats, toMap keeps the last
            // line.
            val entries = lines.mapNotNull { line ->
                MachinesFileEntry.buildFromLine(line)
            }.map { it.articleNumber to it }.toMap()

            return date!! to entries;
        }

        // write machines file to a local file
        fun store(file: String): Boolean {
            try {
                // Overwrites the file with the header line, then the entries joined by newlines,
                // with no trailing newline.
                OutputStreamWriter(FileOutputStream(file)).use { writer ->
                    writer.write("${df.format(date)}\n")
                    writer.write(map.map { it.value.toString() }.joinToString("\n"))
                }
                return true;
            } catch (e: Exception) {
                Logger.error(TAG, "Failed to store $file (${e.message})")
            }
            return false;
        }

        // update current data in memory
        fun update(date: Date, map: Map<Int, MachinesFileEntry>) {
            // Holding the reentrant lock across both setters keeps either getter from running
            // between them; the setters' own withLock calls nest inside it.
            lock.withLock {
                this.date = date
                this.map = map
            }
        }

        private const val TAG = "MachinesFileLoader"
    }
}
