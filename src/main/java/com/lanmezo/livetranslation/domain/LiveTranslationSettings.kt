package com.lanmezo.livetranslation.domain

import com.lanmezo.livetranslation.LiveTranslationAPI

/** Live translation as the use case sets it: off, or on for the caller's role and language. */
sealed class LiveTranslationSettings {
    object Disabled : LiveTranslationSettings()
    data class Enabled(val role: LiveTranslationAPI.Role, val language: Language) : LiveTranslationSettings()
}
