package ch.zenrizo.joe.api.managers

const val MIN_WAIT_COUNTRY_FETCH = 10000L
/**
 * Two-letter ISO 639-1 code for English, used as a fallback language.
 */
const val DEFAULT_LANGUAGE = "en"
