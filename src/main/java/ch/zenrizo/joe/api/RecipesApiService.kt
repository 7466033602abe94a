package ch.zenrizo.joe.api

import ch.zenrizo.joe.api.model.RecipeLanguageResponse
import com.skydoves.sandwich.ApiResponse
import retrofit2.http.GET

/**
 * Service that contain all the API end points for Recipes functions
 */
interface RecipesApiService {

    /**
     * Get all the Available Recipes Languages
     * @return the available languages as [RecipeLanguageResponse]
     */
    @GET("recipes/language-available")
    suspend fun getAvailableLanguages(): ApiResponse<RecipeLanguageResponse>
}
