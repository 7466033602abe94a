/*
 * Gson reads the JSON "languages" array into language, which is null when absent.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class RecipeLanguageResponse (

    @SerializedName("languages")
    val language : List<String>?

)
