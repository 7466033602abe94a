package allatro.src.connection.bluetooth.parser

/**
 * Stateless singleton, so one shared instance serves every caller safely.
 */
internal object ReadAutomaticallyCallback : (Boolean) -> Unit {
    // The result is ignored.
    override fun invoke(value: Boolean) {}
}
