/*
 * Fetches the body of a URL as UTF-8 text through HttpURLConnection, retrying when an I/O error
 * occurs. htppRequest starts requestWithRetry with a failure count of zero.
 * createRequestProperties builds each connection with the given headers. After each IOException,
 * requestWithRetry waits timeToWait and calls itself with the count raised by one.
 */
package ch.zenrizo.joe.helpers.service

import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.readText
import kotlin.io.use
import kotlinx.coroutines.delay
import allatro.src.connection.bluetooth.interfaces.Logger

class WebService {

    companion object {
        private val TAG = WebService::class.java.canonicalName
        /**
         * The pause in milliseconds passed to delay before each retry.
         */
        private var timeToWait: Long = 800

        /**
         * Copies each header into a request property before the connection is used; a null or
         * empty map leaves the defaults.
         */
        private fun createRequestProperties(stringUrl: String, headers: HashMap<String, String>? = null): HttpURLConnection {
            val url = URL(stringUrl)
            val urlConnection = url.openConnection() as HttpURLConnection
            if (headers != null && headers.isNotEmpty()) {
                headers.forEach {
                    urlConnection.setRequestProperty(it.key, it.value)
                }
            }
            return urlConnection
        }

        /**
         * Returns the body text, or null for a null or empty URL or once the retries run out.
         */
        suspend fun htppRequest(stringUrl: String?, headers: HashMap<String, String>? = null): String? {
            return requestWithRetry(stringUrl, headers, 0)
        }

        private suspend fun requestWithRetry(stringUrl: String?, headers: HashMap<String, String>?, failedCount: Int): String? {

            // A count above two ends the retry chain; each call counts its own failures.
            if (stringUrl.isNullOrEmpty() || failedCount > 2) {
                return null
            }

            // This runs outside the try, so a malformed URL or a failure to open the connection
            // reaches the caller without any retry.
            val urlConnection = createRequestProperties(stringUrl, headers)

            try {
                // Reading inputStream sends the request, and an HTTP error status makes it throw
                // an IOException, which leads to a retry.
                val ins = urlConnection.inputStream

                val response = ins.use { inputStream ->
                    val inputStreamReader = InputStreamReader(inputStream, Charsets.UTF_8)
                    return@use inputStreamReader.use {
                        return@use inputStreamReader.readText()
                    }
                }
                urlConnection.disconnect()
                return response
            } catch (e: IOException) {
                e.printStackTrace()
                Logger.debug(TAG, "IOException -> " + e + " retry: $failedCount")
                // Retry after a pause; gives up once more than two attempts in a row have failed
                delay(timeToWait)
                // Example: failures at counts 0, 1 and 2 each wait 800 ms, so the call at count 3
                // returns null after about 2400 ms of waiting.
                return requestWithRetry(stringUrl, headers, failedCount + 1)
            } finally {
                urlConnection.disconnect()
            }
        }
    }
}
