/*
 * Converts between bytes, ints and hex text, builds a one-byte checksum for text commands, joins
 * two bytes into an unsigned 16-bit value and unpacks a date packed into 16 bits. Every function
 * that returns hex text returns it in uppercase, padded either to an even length or to a fixed
 * width depending on the function.
 */
package allatro.src.connection.bluetooth.own

import androidx.compose.runtime.internal.StabilityInferred

import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Helpers for converting between bytes, hex strings and dates.
 */
@StabilityInferred(parameters = 0)
object ByteOperations {
    const val BIT_0_SET = 0x01
    const val BIT_1_SET = 0x02
    const val BIT_2_SET = 0x04

    /**
     * An empty array gives an empty string; negative bytes format as unsigned, so -1 gives "FF".
     */
    fun byteArrayToHexString(data: ByteArray): String =
        data.joinToString("") { String.format("%02X", it) }

    fun byteToHexString(b: Byte): String =
        String.format("%02X", b)

    fun integerToHexAlwaysLengthTwo(b: Byte): String {
        // Masking with 0xFF makes negative bytes unsigned, so -1 gives "FF" and 5 gives "5", which
        // is padded to "05".
        var hexString = Integer.toHexString(b.toInt() and 0xFF)
        if (hexString.length % 2 == 1) { //prepend zero
            hexString = "0$hexString"
        }
        return hexString.uppercase(Locale.ROOT)
    }

    fun byteArrayToHexString(data: Array<Byte>): String =
        buildString { data.forEach { append(String.format("%02X", it)) } }

    fun byteToHexString(b: Int): String =
        byteToHexString(b.toByte())

    fun integerToHexAlwaysLengthTwo(i: Int): String {
        // Without a mask a negative int gives eight digits, for example "FFFFFFFF", and 0x123 is
        // padded to "0123".
        var hexString = Integer.toHexString(i)
        if (hexString.length % 2 == 1) //prepend zero
            hexString = "0$hexString"
        return hexString.uppercase(Locale.ROOT)
    }

    fun addChecksum(command: String): String {
        // Uppercased before the checksum is computed, so the checksum covers the exact text that
        // is sent.
        val command = command.uppercase(Locale.getDefault())
        val checksum = getChecksum(command)
        return "$command$checksum"
    }

    fun String.decodeHex(): ByteArray {
        // Odd length throws IllegalStateException; a non-hex pair throws NumberFormatException
        // from toInt.
        check(length % 2 == 0) { "Must have an even length" }

        return chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()
    }

    fun getChecksum(command: String): String {
        var i = 0
        for (c: Char in command) {
            i += c.code
        }

        // -1 - sum is the bitwise complement of the sum, and only its low byte is kept. For "A"
        // (code 65) this gives -66, which is byte 0xBE, so the result is "BE".
        val checksum: Byte = (-1 - i).toByte()
        return byteToHexString(checksum)
    }

    fun getIntFromTwoBytes(bHigh: Byte, bLow: Byte): Int {
        // bLow is masked so its sign does not spread into the high bits, and the final mask keeps
        // 16 bits; 0x12 and 0xFF give 0x12FF = 4863.
        return (bHigh.toInt() shl 8 or (bLow.toInt() and 0xFF)) and 0xffff
    }

    fun hexStringToByteArray(str: String): ByteArray {
        var str = str
        var length = str.length

        // case single character string, prepend 0
        if (length == 1) {
            str = "0$str"
            length = 2
        }
        val data = ByteArray(length / 2)
        var i = 0
        // For an odd length above one, reading str[i + 1] on the last character throws, the
        // exception is caught, and that character is dropped.
        while (i < length) {
            try {
                data[i / 2] = ((Character.digit(str[i], 16) shl 4)
                        + Character.digit(str[i + 1], 16)).toByte()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }

            i += 2
        }
        return data
    }

    fun intToHexChars(value: Int, numHexChars:Int): ByteArray{
        // Returns the ASCII codes of the padded hex digits: 26 with width 4 gives "001A", which is
        // the bytes 0x30 0x30 0x31 0x41. Values wider than the width are not cut.
        return String.format("%0"+numHexChars+"X", value).map{ e -> e.code.toByte() }.toByteArray()
    }

    fun integerToPinHexAlwaysLengthFour(i: Int): String {
        var hexString = "0000" + Integer.toHexString(i)
        if (hexString.length > 4)
            // Keeps the last four digits, so 0x12345 gives "2345" and 0x1A gives "001A".
            hexString = hexString.substring(hexString.length - 4)
        return hexString.uppercase(Locale.ROOT)
    }

    fun shortToDate(rawInt: Int): Date {
        val rawDateValues = intArrayOf(
            rawInt and 0x001F,            // day
            rawInt and 0x01E0 shr 5,      // month
            1990 + (rawInt and 0xFE00 shr 9) // year
        )

        return GregorianCalendar(
            rawDateValues[2],   // year
            rawDateValues[1] - 1, // month
            rawDateValues[0]    // day
        ).time
    }
}
