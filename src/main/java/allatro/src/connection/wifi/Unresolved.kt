package allatro.src.connection.wifi

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import allatro.src.connection.parser.Parser
import kotlin.concurrent.withLock

/**
 * This class collects requests which are not answered yet.
 */
class Unresolved(private val lock: ReentrantLock) {
    private val unresolved = ConcurrentHashMap<String, Parser<*>>()

    fun add(matcher: String, parser: Parser<*>) {
        lock.withLock { unresolved[matcher] = parser }
    }

    fun clear() {
        unresolved.clear()
    }

    fun isEmpty(): Boolean {
        lock.withLock { return unresolved.isEmpty() }
    }

    // removes the parser registered for the response from the hash map
    fun remove(response: String): Parser<*>? {
        return unresolved.remove(response)
    }
}
