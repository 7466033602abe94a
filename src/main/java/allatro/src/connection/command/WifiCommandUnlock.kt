/*
 * Unlock command sent with UNLOCK priority; only the companion can build it, and each read of
 * defaultUnlock yields a new instance that sends @TS:00 and expects @ts.
 */
package allatro.src.connection.command

import allatro.src.connection.wifi.CommandPriority

class WifiCommandUnlock private constructor(
    data: String,
    matcher: String
) : WifiCommand<Unit>(
    priority = CommandPriority.UNLOCK,
    data = data
) {

    init {
        setResponseMatcher(matcher)
    }

    companion object {

        val defaultUnlock: WifiCommandUnlock
            get() {
                return WifiCommandUnlock(
                    "@TS:00",
                    "@ts"
                )
            }
    }
}
