package ch.zenrizo.joe.fragments.more.customersupport

/**
 * Starts with "?", so it must open a URL's query string.
 */
const val DISPLAY_NAME_QUERY = "?displayname="

private const val MINIMUM_READOUT_DELAY = 500L
