/*
 * Builds framed command packets. The content is transformed with a fixed key, then placed after a
 * start byte and a key byte, with a line terminator at the end.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

import allatro.src.connection.bluetooth.CryptoUtil

abstract class BluetoothCommands {

    companion object {
        private val TAG = BluetoothCommands::class.java.canonicalName
        private const val DEFAULT_KEY = 1

        fun createCommandWithEncryption(stringContent: String): ByteArray {
            // Empty content yields an empty array, not a frame.
            if (stringContent.isEmpty()) {
                return byteArrayOf()
            }
            val transformBytes = CryptoUtil.transformBytes(stringContent.toByteArray(), DEFAULT_KEY)
            // The frame is four bytes longer than the transformed payload. For example, a 5-byte
            // payload gives 9 bytes: the payload sits at indices 2 to 6 and the terminator at 7
            // and 8.
            val commandByte = ByteArray(transformBytes.size + 4)
            // start character is '+'
            commandByte[0] = 0x2B
            commandByte[1] = DEFAULT_KEY.toByte()
            System.arraycopy(transformBytes, 0, commandByte, 2, transformBytes.size)
            // end character is '\r' and '\n'
            commandByte[transformBytes.size + 2] = 0x0D
            commandByte[transformBytes.size + 3] = 0x0A
            return commandByte
        }
    }

}
