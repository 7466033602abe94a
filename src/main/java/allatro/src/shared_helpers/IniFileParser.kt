/*
 * Loads a sectioned key=value text asset into one string map per locale and looks up strings for
 * the device locale. buildMap derives the locale key from the default Locale, then reads
 * "Texts.ini" line by line: a bracketed line starts a new section keyed by its lowercased header,
 * and the key=value lines that follow fill that section. After loading, localeKey falls back from
 * language-country to language alone, then to English. Lookups go through the shared instance;
 * before buildMap runs, they return "notMapped" text.
 */
package allatro.src.shared_helpers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale

import allatro.src.connection.bluetooth.interfaces.IContext

@Deprecated(message = "use normal android strings instead")
class IniFileParser private constructor() {

    var mode: Int = 0

    val localizeMap = HashMap<String, Map<String, String>>()

    private var language: String = ""

    private var country: String = "en"

    var localeKey: String = "en"
        private set

    fun buildMap(context: IContext) {
        // Get the current locale and split it into its parts:
        val country = Locale.getDefault().getCountry()
        val language = Locale.getDefault().getLanguage()
        setLanguage(country, language)

        try {
            loadFromStream(InputStreamReader(context.assets.open("Texts.ini")))
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * For example, language "nb" and country "NO" give language "no", country "no" and localeKey
     * "no-no".
     */
    private fun setLanguage(country: String, language: String) {
        // Look for possible language issues with Norwegian languages. Convert NN and NB to simple NO.
        var lang = language
        if (lang.equals("NN", ignoreCase = true) || lang.equals("NB", ignoreCase = true))
            lang = "no"
        this.language = lang.lowercase(Locale.US)
        this.country = country.lowercase(Locale.US)
        this.localeKey = lang.lowercase(Locale.US) + "-" + country.lowercase(Locale.US)
    }

    private fun loadFromStream(inputStreamReader: InputStreamReader) {
        try {
            val br = BufferedReader(inputStreamReader)

            var map: MutableMap<String, String>? = null
            var s: String? = br.readLine()
            while (s != null) {
                // Any line containing "[" opens a section; the brackets and any BOM characters are
                // stripped, so "[EN-US]" becomes the key "en-us".
                if (s.contains("[")) {
                    s = s.replace("\\[".toRegex(), "")
                        .replace("\\]".toRegex(), "")
                        .replace("\uFEFF", "")
                        .replace("\uFEFF", "")
                    map = HashMap()
                    localizeMap[s.lowercase(Locale.US)] = map
                }
                // The stripped section header is also parsed as a key/value line.
                if (s.isNotEmpty()) {
                    val parts = s.split("=".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // Lines before the first header are dropped because map is still null, and a
                    // header with no "=" yields a single part.
                    if (map != null && parts.size >= 2) {
                        // Escaped \n, \r and \t sequences in the value become real control
                        // characters.
                        val value = parts[1].replace("\\n", "\n")
                            .replace("\\r", "\r")
                            .replace("\\t", "\t")
                        map[parts[0]] = value
                    }
                }

                s = br.readLine()
            }
            br.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // For example, with "de-at" missing, the key becomes "de"; if that is missing too, it
        // becomes "en".
        if (!localizeMap.containsKey(localeKey)) {
            localeKey = language
            // When both locales fail, we default to the standard English locale.
            if (!localizeMap.containsKey(localeKey)) localeKey = Locale.ENGLISH.language.lowercase(Locale.US)
        }
    }


    fun getStringForKeyOnCurrentLanguage(key: String): String {
        // In debug mode the key itself is shown instead of the translation.
        if (mode == DEBUG_MODE) return key
        return localizeMap[localeKey]?.get(key) ?: "notMapped $key"
    }

    companion object {
        private const val DEBUG_MODE: Int = 1
        private const val NORMAL_MODE: Int = 0

        var instance: IniFileParser = IniFileParser()
    }

}
