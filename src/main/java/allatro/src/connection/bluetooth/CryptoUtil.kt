/*
 * Transforms byte arrays four bits at a time with a key. Each byte is split into its upper and
 * lower halves, each half goes through three lookups in two fixed 16-entry tables, and the results
 * are packed back into one byte. The key's two nibbles shift the lookups, and a running turn
 * counter makes each result depend on its position. getNewKey picks a fresh random key.
 */
package allatro.src.connection.bluetooth

import java.io.UnsupportedEncodingException
import java.security.SecureRandom

object CryptoUtil {
    private val discOne = byteArrayOf(14, 4, 3, 2, 1, 13, 8, 11, 6, 15, 12, 7, 10, 5, 0, 9)
    private val discTwo = byteArrayOf(10, 6, 13, 12, 14, 11, 1, 9, 15, 7, 0, 5, 3, 2, 4, 8)

    private fun encodeDecodeBytes(key: Int, sourceBytes: ByteArray): ByteArray {
        var encodedValue: Int
        val encodedBytes = ByteArray(sourceBytes.size)
        var turn = 0
        var encodedBytesIndex = 0
        var sourceBytesIndex = 0
        // For key 0x5A this gives ucBaseDiscOne 5 and ucBaseDiscTwo 10.
        val ucBaseDiscOne = normalizeTo255Range(normalizeTo255Range(key shr 4))
        val ucBaseDiscTwo = normalizeTo255Range(key and 15)
        while (sourceBytes.size > sourceBytesIndex) {
            // A negative byte sign-extends. For -93, shr 4 gives -6, which normalizes to 250.
            // Because 256 is a multiple of 16, the later % 16 reads this as 10, the true upper
            // nibble.
            val dataOfUpperHalfByte = normalizeTo255Range(sourceBytes[sourceBytesIndex].toInt() shr 4)
            val dataOfLowerHalfByte = normalizeTo255Range(sourceBytes[sourceBytesIndex].toInt() and 15)
            // turn rises by two per byte and is never reset, so equal bytes at different positions
            // give different outputs.
            val encodedUpperHalfByte = encodeDecodeHalfByte(dataOfUpperHalfByte, turn++, ucBaseDiscOne, ucBaseDiscTwo)
            val encodedLowerHalfByte = encodeDecodeHalfByte(dataOfLowerHalfByte, turn++, ucBaseDiscOne, ucBaseDiscTwo)
            encodedValue = normalizeTo255Range(normalizeTo255Range(encodedUpperHalfByte shl 4))
            encodedBytes[encodedBytesIndex] = (encodedValue or encodedLowerHalfByte).toByte()
            ++sourceBytesIndex
            ++encodedBytesIndex
        }
        return encodedBytes
    }

    private fun encodeDecodeHalfByte(ucData: Int, ucTurn: Int, ucBaseDiscOne: Int, ucBaseDiscTwo: Int): Int {
        val index = normalizeTo255Range(ucData + ucTurn + ucBaseDiscOne) % 16
        val indexTwo = normalizeTo255Range(
            discOne[index] +
                    ucBaseDiscTwo + normalizeTo255Range(ucTurn shr 4) -
                    ucTurn - ucBaseDiscOne
        ) % 16
        val indexThree = normalizeTo255Range(
            discTwo[indexTwo] +
                    ucBaseDiscOne + ucTurn -
                    ucBaseDiscTwo - normalizeTo255Range(ucTurn shr 4)
        ) % 16
        return normalizeTo255Range(
            normalizeTo255Range(
                discOne[indexThree] - ucTurn - ucBaseDiscOne
            ) % 16
        )
    }

    private fun normalizeTo255Range(wPos: Int): Int {
        var wPos = wPos
        // Wraps into 0..255 in steps of 256, so 300 becomes 44 and -6 becomes 250.
        while (wPos > 255) wPos -= 256
        while (wPos < 0) wPos += 256
        return wPos
    }

    @Throws(UnsupportedEncodingException::class)
    @JvmStatic
    fun transformBytes(sourceBytes: ByteArray, key: Int): ByteArray {
        return encodeDecodeBytes(key, sourceBytes)
    }

    fun getNewKey(oldKey: Int): Int {
        var encKey = oldKey
        val rnd = SecureRandom()
        while (encKey == oldKey) {
            encKey = rnd.nextInt(256)
            // A draw whose low nibble is 14 or 15 is reset to oldKey, which keeps the loop going,
            // so the result always differs from oldKey.
            if (encKey and 15 == 15 || encKey and 15 == 14) encKey = oldKey
        }
        return encKey
    }
}
