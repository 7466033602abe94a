/*
 * Caches the recipe language data fetched from the recipes service and answers whether a language
 * code appears in it. Until a fetch succeeds, every check returns false.
 */
package ch.zenrizo.joe.api.repositories

import ch.zenrizo.joe.api.RecipesApiService
import ch.zenrizo.joe.api.model.RecipeLanguageResponse

import com.skydoves.sandwich.ApiResponse

import dagger.hilt.android.scopes.ViewModelScoped

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

@ViewModelScoped
class AvailableRecipeLanguagesRepository @Inject constructor(private val apiService: RecipesApiService){

    private val _availableRecipeLanguages: MutableStateFlow<RecipeLanguageResponse?> = MutableStateFlow(null)

    suspend fun fetchAvailableRecipeLanguage(){
        val response = apiService.getAvailableLanguages()
        if (response is ApiResponse.Success) {
            _availableRecipeLanguages.value = response.data
        }
        // Only an error response clears the cache. Other failure kinds keep the previous value.
        if (response is ApiResponse.Failure.Error) {
            _availableRecipeLanguages.value = null
        }
    }

    fun isLanguageAvailable(newLanguage: String = Locale.getDefault().language): Boolean {
        // Defaults to the device locale's language code. Returns false while nothing is cached.
        return _availableRecipeLanguages.value?.language?.contains(newLanguage) == true
    }


}
