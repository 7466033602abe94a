/*
 * Strips a double quote from each end only when both ends have one.
 */
package ch.zenrizo.joe.helpers

fun String.removeEnclosingQuotes(): String = this.removeSurrounding("\"")

@JvmName("removeEnclosingQuotesOf")
fun removeEnclosingQuotes(s: String): String = s.removeEnclosingQuotes()
