package allatro.src.connection.bluetooth.interfaces

/**
 * Log sink behind [Logger]; the platform implementation is allatro.src.bluetooth.Logger.
 */
interface ILogger {
    fun debug(tag: String?, msg: String?)

    fun error(tag: String?, msg: String?)

    fun info(tag: String?, msg: String?)

    fun debug(tag: String?, msg: String?, tr: Throwable)

    fun error(tag: String?, msg: String?, tr: Throwable)

    fun info(tag: String?, msg: String?, tr: Throwable)
}
