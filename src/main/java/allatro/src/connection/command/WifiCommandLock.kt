/*
 * A LOCK-priority command whose response matcher is either given or taken from the first six
 * characters of data, lowercased.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandLock
private constructor(
    data: String,
    matcher: String)
    : WifiCommand<Unit>(CommandPriority.LOCK, data) {

    // Data shorter than six characters throws; for example, "@TS:01" would give the matcher
    // "@ts:01".
    private constructor(data: String) : this(data, data.substring(0, 6).lowercase())

    init {
        setResponseMatcher(matcher)
    }

    companion object {
        val defaultLock: WifiCommandLock get() {
            return WifiCommandLock("@TS:01", "@ts")
        }
    }
}
