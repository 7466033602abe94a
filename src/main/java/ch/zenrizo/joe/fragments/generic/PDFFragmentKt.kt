/*
 * Default language tag and HTTP header name for PDF download requests.
 */
package ch.zenrizo.joe.fragments.generic

internal const val DEFAULT_PDF_LANGUAGE = "en-US"
internal const val ACCEPT_LANGUAGE_HEADER = "Accept-Language"
