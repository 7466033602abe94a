package com.lanmezo.universal.internal.model

import org.json.JSONObject

/**
 * The other side asks for live translation on or off.
 */
data class LiveTranslationRequest(val translation: Boolean) {
    companion object {
        fun fromJson(json: String?): LiveTranslationRequest =
            LiveTranslationRequest(json != null && JSONObject(json).optBoolean("translation", false))
    }
}
