/*
 * ShortDate wraps a Date and converts it to and from dd.MM.yyyy text. Each call builds a new
 * formatter in the default locale.
 */
package ch.zenrizo.joe.room

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ShortDate(
    val date: Date = Date(),
) {
    override fun toString() = getShortDateFormat().format(date)

    companion object {
        private fun getShortDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        }

        fun fromString(dateString: String?): ShortDate? {
            return try {
                // A null string is parsed as empty, which throws ParseException, so null and
                // unparseable input both return null.
                getShortDateFormat().parse(dateString ?: "")?.let { ShortDate(it) }
            } catch (e: ParseException) {
                null
            }
        }
    }
}
