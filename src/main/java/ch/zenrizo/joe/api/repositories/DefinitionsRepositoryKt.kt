/*
 * Holds the shared preferences key for DCS visibility and two debug call URLs.
 */
@file:JvmName("DefinitionsRepositoryKt")

package ch.zenrizo.joe.api.repositories

const val DCS_VISIBILITY = "dcs_visibility"

const val DEBUG_URL_ELIAS = "https://mobile.lanmezo.com/call/YOUR_CALL_ID"
const val DEBUG_URL_RAMONA = "https://mobile.lanmezo.com/call/YOUR_CALL_ID"
