/*
 * Each constant holds a command prefix and builds its framed, transformed packet through the
 * shared encoder.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

enum class BluetoothV2CommandsEnum(val command: String) : BluetoothCommand {
    INFORMATION("@HY:") {
        override fun getCommandByteArray(contentString: String): ByteArray {
            // Ignores contentString, so only the prefix is sent.
            return BluetoothCommands.createCommandWithEncryption(command)
        }
    },
    SSID("@HW:83") {
        override fun getCommandByteArray(contentString: String): ByteArray {
            // Appends the content after a comma. Even with empty content, the prefix and comma
            // remain, so the frame is never empty.
            return BluetoothCommands.createCommandWithEncryption("$command,$contentString")
        }
    },
    PASSWORD("@HW:84") {
        override fun getCommandByteArray(contentString: String): ByteArray {
            return BluetoothCommands.createCommandWithEncryption("$command,$contentString")
        }
    },
    RESTART("@HT:") {
        override fun getCommandByteArray(contentString: String): ByteArray {
            // Appends a fixed suffix digit to the prefix, and any content is ignored.
            return BluetoothCommands.createCommandWithEncryption("${command}3")
        }
    },
}
