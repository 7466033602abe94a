/*
 * Message posted to errorMessageDetails when a country lookup yields no zip rule.
 */
package ch.zenrizo.joe.fragments.more.addresses

const val ERROR_COUNTRY_DETAILS_NOT_FOUND = "Country Details not found"
