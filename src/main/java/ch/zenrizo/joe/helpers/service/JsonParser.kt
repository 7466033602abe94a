/*
 * Holds shared Genson serializers and helpers that fetch JSON over HTTP or read JSON files from
 * app storage. Web responses are deserialized with a serializer that ignores class metadata, while
 * local files use one that reads class metadata and runtime types. loadAppSettings prefers a
 * stored settings file and otherwise rebuilds settings from individual preference keys. Failures
 * turn into null results.
 */
package ch.zenrizo.joe.helpers.service

import com.owlike.genson.Genson
import com.owlike.genson.GensonBuilder

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Date
import java.util.HashMap

import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.shared_helpers.legacy.LegacyCoffeeMachineData
import allatro.src.shared_model.json.AppSettings
import allatro.src.shared_model.settings.AppSettingsLoader

import kotlinx.coroutines.runBlocking

class JsonParser {
    companion object {
        private val APP_SETTINGS_FILE_NAME = "app_settings.json"

        /**
         * Used for the local files below; class metadata lets fields declared with a supertype
         * come back as their runtime types.
         */
        val genson: Genson = GensonBuilder()
                .useClassMetadata(true)
                .useRuntimeType(true)
                .useIndentation(true)
                .useConstructorWithArguments(true)
                .create()

        /**
         * Responses from the web are plain JSON without class metadata, so that feature is off
         * here.
         */
        private val responseGenson: Genson = GensonBuilder()
                .useClassMetadata(false)
                .useConstructorWithArguments(true)
                .create()

        /**
         * The request runs outside the try, so errors from WebService reach the caller; only parse
         * failures become null.
         */
        suspend fun <T> requestGetJson(urlString: String, clazz: Class<T>): T? {
            val jsonString = WebService.htppRequest(urlString)

            return try {
                responseGenson.deserialize(jsonString, clazz)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }

        }

        suspend fun <T> requestGetJson(urlString: String, header: HashMap<String, String>, clazz: Class<T>): T? {
            val jsonString = WebService.htppRequest(urlString, header)

            return try {
                responseGenson.deserialize(jsonString, clazz)
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }

        /**
         * Any exception while reading or loading returns null instead of partially filled
         * settings.
         */
        fun loadAppSettings(context: IContext): AppSettings? {
            var appSettings = AppSettings()
            val appSettingsFile = File(context.filesDir, APP_SETTINGS_FILE_NAME)
            try {
                if(appSettingsFile.exists() && appSettingsFile.canRead()) {
                    val br = BufferedReader(FileReader(appSettingsFile))
                    appSettings = br.use { genson.deserialize(it, AppSettings::class.java) }
                } else {
                    // Blocks the calling thread while the suspending loader runs; if getInstance
                    // yields null, a default AppSettings is returned unchanged.
                    runBlocking {
                        AppSettingsLoader.getInstance()?.let {
                            appSettings.appPin = it.load("PREFERENCE_KEY_MENU_LOCK_PIN", "")

                            val appPin = appSettings.appPin
                            // Without a PIN the app counts as unlocked, and the try counter and
                            // lock date are not read.
                            if (appPin.isNullOrEmpty()) {
                                appSettings.isLocked = false
                                return@runBlocking
                            }

                            // A non-numeric stored value makes parseInt throw, which makes the
                            // whole method return null.
                            appSettings.nrOfWrongTries = Integer.parseInt(it.load(
                                "PREFERENCE_KEY_MENU_LOCK_NUMBER_TRIES", "0"))
                            val dateOfLock = it.load("PREFERENCE_KEY_COUNTDOWN", "")
                            // Empty and "0" both mean no lock date; otherwise the value is taken
                            // as epoch milliseconds, so "1000" gives one second after the epoch.
                            if (dateOfLock.isNotEmpty() && dateOfLock != "0"){
                                appSettings.dateOfLock = Date(dateOfLock.toLong())
                            }

                            // Locked whenever a PIN exists, even if no lock date was stored.
                            appSettings.isLocked = true
                        }
                    }
                }
            } catch (ex: Exception) {
                return null
            }

            return appSettings
        }

        fun loadLegacyProducts(context: IContext, filePath: String): LegacyCoffeeMachineData? {
            // filePath is resolved relative to the app's files directory.
            val productsFile = File(context.filesDir.absolutePath, filePath)
            try {
                val br = BufferedReader(FileReader(productsFile))
                return br.use { genson.deserialize(it, LegacyCoffeeMachineData::class.java) }
            } catch (ex: Exception) {
                // A missing file or bad JSON prints the stack trace and falls through to null.
                ex.printStackTrace()
            }
            return null
        }
    }
}
