/*
 * Pairs a legal text with the language it is written in.
 */
package ch.zenrizo.joe.compose.screens.legaltext

data class LanguageLegalText(
    val language: String,
    val text: String
)
