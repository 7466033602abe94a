package com.lanmezo.universal.internal.model

import org.json.JSONObject

/**
 * The answer to a live translation request: whether it was handled, whether translation is now on,
 * and an error, if any.
 */
data class LiveTranslationResponse(val success: Boolean, val translation: Boolean, val error: String?) {
    companion object {
        fun toJson(response: LiveTranslationResponse): String =
            JSONObject()
                .put("success", response.success)
                .put("translation", response.translation)
                .apply { if (response.error != null) put("error", response.error) }
                .toString()
    }
}
