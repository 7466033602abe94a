/*
 * Holds the email pattern string, which Gson reads from the JSON key "regex" and is declared
 * non-null.
 */
package ch.zenrizo.joe.api.model

import com.google.gson.annotations.SerializedName

data class EmailRegexResponse(
    @SerializedName("regex") val emailRegex: String
)
