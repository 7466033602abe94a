/*
 * Runs action when success is true and onError otherwise, once per run call.
 */
package ch.zenrizo.joe.activities

class AfterSetupAction(private val success: Boolean, private val action: () -> Unit, private val onError: () -> Unit) {
    fun run() {
        if (success) {
            action()
        } else {
            onError()
        }
    }
}
