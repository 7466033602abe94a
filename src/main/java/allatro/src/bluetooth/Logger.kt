/*
 * Sends each ILogger call to android.util.Log at the matching debug, error or info level.
 */
package allatro.src.bluetooth

import android.util.Log
import allatro.src.connection.bluetooth.interfaces.ILogger

class Logger: ILogger {

    /**
     * The overloads without a throwable turn a null message into an empty string, while the
     * overloads with one pass the message through as given.
     */
    override fun debug(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    override fun error(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    override fun info(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    override fun debug(tag: String?, msg: String?, tr: Throwable) {
        Log.d(tag, msg, tr)
    }

    override fun error(tag: String?, msg: String?, tr: Throwable) {
        Log.e(tag, msg, tr)
    }

    override fun info(tag: String?, msg: String?, tr: Throwable) {
        Log.i(tag, msg, tr)
    }
}
