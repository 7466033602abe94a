/*
 * Base for line-based Wi-Fi commands, each holding a CRLF-terminated payload, a priority, a try
 * limit, a timeout and an optional response matcher and parser. executeWith hands the command to a
 * queue function and returns a Maybe backed by a private subject. That Maybe settles only when
 * someone calls onCompleted or onError on the same instance.
 */
package allatro.src.connection.command

import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject
import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.CommandPriority

open class WifiCommand<ParserReturnType>(
    val priority: CommandPriority,
    data: String,
    val maxTries: Int = 3,
    val timeoutAfterSeconds: Long = 5
) : Comparable<WifiCommand<Any>> {

    val data: ByteArray = if (data.isNotEmpty()) "$data$LINEBREAK".toByteArray() else ByteArray(0)
    var matcher: String? = null
    var parser: Parser<out ParserReturnType?>? = null
    private val completedSubject: MaybeSubject<ParserReturnType> = MaybeSubject.create()
    var executeAfterSend: (ParserReturnType?) -> Unit = { }
    var followup: WifiCommand<ParserReturnType>? = null

    /**
     * Reverses the order of CommandPriority, so a priority that compares greater sorts first in an
     * ascending ordering.
     */
    override fun compareTo(other: WifiCommand<Any>): Int {
        return -priority.compareTo(other.priority)
    }

    /**
     * The returned Maybe emits nothing until onCompleted or onError is called for this command.
     */
    open fun executeWith(addToQueue: (WifiCommand<out Any>) -> Unit): Maybe<ParserReturnType> {
        addToQueue(this as WifiCommand<out Any>)
        return completedSubject as Maybe<ParserReturnType>
    }

    protected fun setResponseMatcher(matcher: String) {
        // The matcher gets the same CRLF ending that the payload gets.
        this.matcher = "$matcher$LINEBREAK"
    }

    fun onError(e: Throwable) {
        completedSubject.onError(e)
    }

    /**
     * A null value completes the Maybe empty, so subscribers see onComplete rather than onSuccess.
     */
    fun onCompleted(value: ParserReturnType?) {
        if (value != null) completedSubject.onSuccess(value)
        else completedSubject.onComplete()
    }


    open fun expectConnectionClose(): Boolean {
        return false
    }

    /**
     * Ignores the parsed value and only runs the runnable.
     */
    fun setAfter(runnable: Runnable) {
        executeAfterSend = { r: Any? -> runnable.run() }
    }

    /**
     * Drops the last two characters, the CRLF added to non-empty data; empty data gives an empty
     * string.
     */
    override fun toString(): String {
        val dataName = String(data)
        return if (dataName.length >= 2) dataName.substring(0, dataName.length - 2) else ""
    }

    fun responseMatcher(): String? {
        return matcher
    }

    companion object {
        const val LINEBREAK = "\r\n"
    }

}
