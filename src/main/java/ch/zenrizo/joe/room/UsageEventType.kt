/*
 * UsageEventType lists the kinds of usage event. fromString maps null or unknown names to NONE.
 */
package ch.zenrizo.joe.room

enum class UsageEventType {
    NONE, ORDER, INTAKE;

    companion object {
        fun fromString(value: String?): UsageEventType = value?.let {
            try {
                UsageEventType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: NONE
    }
}
