/*
 * Contract for turning a command, plus optional text content, into bytes to send.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

interface BluetoothCommand {
    fun getCommandByteArray(contentString: String = ""): ByteArray
}
