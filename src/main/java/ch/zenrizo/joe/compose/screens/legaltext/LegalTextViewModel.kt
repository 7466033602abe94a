/*
 * Turns the selected legal document into display text for a Compose screen. Setting
 * currentLegalDocData makes currentLegalTextFlow emit an empty string, then load the
 * highest-version file for that document on the IO dispatcher and emit its text. The file content
 * is parsed as a JSON list of per-language texts, and the entry that best matches the device
 * locale is picked. Content that fails to parse as JSON is shown as it is.
 */
package ch.zenrizo.joe.compose.screens.legaltext

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import ch.zenrizo.joe.api.model.LegalDocData
import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlin.io.readText
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.withContext

private const val DEFAULT_LANGUAGE = "en"

@HiltViewModel
@SuppressLint("StaticFieldLeak")
class LegalTextViewModel @Inject constructor(
    serverDocumentsRepository: ServerDocumentsRepository
) : ViewModel() {
    // Compose things
    val currentLegalDocData = MutableStateFlow<LegalDocData?>(null)
    val currentLegalTextFlow: Flow<String?> = currentLegalDocData.transform { jsonDocument ->
        emit("")
        if (jsonDocument == null) return@transform
        val text = withContext(Dispatchers.IO) {
            // A missing file name or a missing file gives null text rather than an error.
            val textFile = jsonDocument.fileName?.let { fileName ->
                serverDocumentsRepository.loadHighestVersionFile(jsonDocument.documentType, fileName)
            }
            textFile?.let { textFileContent ->
                textFileContent.first.use {
                    val textFileJson = it.bufferedReader().readText()
                    parseLegalTextJson(textFileJson, "LegalText ${jsonDocument.documentType.folder}/${jsonDocument.fileName} version ${textFileContent.second}")
                }
            }
        }
        emit(text)
    }
    private fun parseLegalTextJson(jsonString: String, errorMessage: String): String {
        val gson = Gson()
        val listType = object : TypeToken<List<LanguageLegalText>>() {}.type
        val list: List<LanguageLegalText> = try {
            gson.fromJson<List<LanguageLegalText>>(jsonString, listType)
        } catch (t: Exception) {
            return jsonString // Not a JSON file, just assume it's a plain text
        }
        val defaultLocale = Locale.getDefault()
        val defaultLanguageTag = defaultLocale.toLanguageTag()
        // The match order for device tag "de-CH" is language "de-CH" or "de_CH", then "de", then
        // "en", and finally the raw JSON string.
        return (list.firstOrNull { it.language in listOf(defaultLanguageTag.replace("_","-"), defaultLanguageTag.replace("-","_")) }
            ?: list.firstOrNull { it.language == defaultLocale.language }
            ?: list.firstOrNull { it.language == DEFAULT_LANGUAGE })
            ?.text
            ?: jsonString
    }
}
