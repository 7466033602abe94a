/*
 * Holds execution state names as Int constants numbered 0 through 4 in order.
 */
package allatro.src.connection.enums

object ExecutionState {
    const val CLOSED:Int = 0
    const val STARTING:Int = 1
    const val RUNNING:Int = 2
    const val FINISHING:Int = 3
    const val CLOSING:Int = 4
}
