package com.lanmezo.livetranslation.domain

/**
 * A spoken language the caller picks for live translation, as a locale tag (e.g. "fr-FR").
 */
data class Language(val code: String)
