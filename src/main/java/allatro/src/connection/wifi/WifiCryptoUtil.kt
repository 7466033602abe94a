/*
 * Transforms byte messages with a keyed half-byte substitution: each byte is split into halves,
 * each half is mapped through two 16-entry tables shifted by the key's halves and a running turn
 * counter, and the halves are merged back. transformBytes writes the key followed by the
 * transformed bytes, escaping reserved values; decrypt reads that layout from index 1 up to the
 * first byte 13.
 */
package allatro.src.connection.wifi

import java.util.Random

object WifiCryptoUtil {

    private val discOne = byteArrayOf(
        1, 0, 3, 2, 15, 14, 8, 10,
        6, 13, 7, 12, 11, 9, 5, 4
    )

    private val discTwo = byteArrayOf(
        9, 12, 6, 11, 10, 15, 2, 14,
        13, 0, 4, 3, 1, 8, 7, 5
    )

    fun transformBytes(sourceBytes: ByteArray, key: Int): ByteArray {
        return encodeDecodeBytes(key, sourceBytes)
    }

    private fun encodeDecodeBytes(key: Int, sourceBytes: ByteArray): ByteArray {
        // room for an escaped key and an escape byte per source byte
        val encodedBytes = ByteArray(sourceBytes.size * 2 + 2)
        var i = 2
        // Only the key mod 16 affects the result through either base, since encodeDecodeHalfByte
        // reduces every sum mod 16; key 0xA7 gives a left base of 10 and acts as 7 on the right.
        val leftBaseKey = normalizeTo255Range(normalizeTo255Range(key shr 4))
        val rightBaseKey = normalizeTo255Range(key)

        // store the key first
        if (needsESC(key.toByte())) {
            encodedBytes[0] = 0x1B
            encodedBytes[1] = (key xor 0x80).toByte()
        } else {
            encodedBytes[0] = key.toByte()
            i = 1
        }
        // turn rises once per half byte, so source byte n uses turns 2n and 2n+1.
        var turn = 0
        run {
            var index = 0
            while (sourceBytes.size > index) {
                val currentByte = sourceBytes[index]
                // toInt sign-extends, so for byte 0xAB shr 4 gives -6, wrapped to 250; only its
                // low four bits, 10, survive the later mod 16.
                val leftCurrentByte = normalizeTo255Range(currentByte.toInt() shr 4)
                val rightCurrentByte = normalizeTo255Range(currentByte.toInt() and 0x0F)
                val leftEncodedByteHalf =
                    encodeDecodeHalfByte(leftCurrentByte, turn++, leftBaseKey, rightBaseKey)
                val rightEncodedByteHalf =
                    encodeDecodeHalfByte(rightCurrentByte, turn++, leftBaseKey, rightBaseKey)
                var encodedByte =
                    normalizeTo255Range(
                        normalizeTo255Range(leftEncodedByteHalf shl 4) or rightEncodedByteHalf
                    )
                // For example 0x0D is written as 0x1B, 0x8D, so a raw 13 that decrypt would take
                // as the end does not appear in the output.
                if (needsESC(encodedByte.toByte())) {
                    encodedBytes[i++] = 0x1B
                    encodedByte = encodedByte xor 0x80
                }
                encodedBytes[i++] = encodedByte.toByte()
                index++
            }
        }
        val finalBytes = ByteArray(i)
        System.arraycopy(encodedBytes, 0, finalBytes, 0, i)
        return finalBytes
    }

    /**
     * Method encodes or decodes a half byte
     */
    private fun encodeDecodeHalfByte(
        ucData: Int,
        ucTurn: Int,
        ucBaseDiscOne: Int,
        ucBaseDiscTwo: Int
    ): Int {
        // Each index is wrapped to 0..255 then taken mod 16, giving the true value mod 16 even for
        // negative sums.
        val dataToGet = normalizeTo255Range(ucData + ucTurn + ucBaseDiscOne) % 16
        return normalizeTo255Range(
            normalizeTo255Range(
                discOne[normalizeTo255Range(discTwo[normalizeTo255Range(discOne[dataToGet] + ucBaseDiscTwo + normalizeTo255Range(ucTurn shr 4) - ucTurn - ucBaseDiscOne) % 16] + ucBaseDiscOne + ucTurn - ucBaseDiscTwo - normalizeTo255Range(ucTurn shr 4)) % 16] - ucTurn - ucBaseDiscOne
            ) % 16
        )
    }

    /**
     * Wraps into 0..255 by steps of 256, e.g. 300 to 44 and -3 to 253.
     */
    private fun normalizeTo255Range(value: Int): Int {
        var normalizedValue = value
        while (normalizedValue > 255) {
            normalizedValue -= 256
        }
        while (normalizedValue < 0) {
            normalizedValue += 256
        }
        return normalizedValue
    }

    private fun getLeftHalfOfByte(b: Byte): Byte {
        return (b.toInt() shr 4 and 15).toByte()
    }

    private fun getRightHalfOfByte(b: Byte): Byte {
        return (b.toInt() and 15).toByte()
    }

    private fun getMergedHalfBytes(b1: Byte, b2: Byte): Byte {
        // Both halves must already be in 0..15.
        return (b1.toInt() shl 4 or b2.toInt()).toByte()
    }

    private fun needsESC(b: Byte): Boolean {
        return b.toInt() == 13 || b.toInt() == 10 || b.toInt() == 38 || isESC(b) || b.toInt() == 0
    }

    private fun isESC(b: Byte): Boolean {
        return b.toInt() == 27
    }

    private fun isCR(b: Byte): Boolean {
        return b.toInt() == 13
    }

    /**
     * Skips sourceBytes[0], reads the key at index 1, or escaped at 1 and 2, unescaping it in
     * place in the caller's array, then decodes until a byte 13, which must be present; length
     * must cover the decoded byte count.
     */
    fun decrypt(sourceBytes: ByteArray, length: Int): ByteArray {
        val tempBytes = ByteArray(length)
        var i: Int = 1
        if (isESC(sourceBytes[1])) {
            i = 2
            sourceBytes[2] = (sourceBytes[2].toInt() xor 0x80).toByte() // ^ 0x80
        }
        var turn = 0
        // The key's two halves act as the encoder's left and right bases.
        val leftHalfOfByte = getLeftHalfOfByte(sourceBytes[i])
        val rightHalfOfByte = getRightHalfOfByte(sourceBytes[i])

        // Read data after the key byte..
        var j = 0
        while (true) {
            i++ // 2nd round: i = 3 ===> 4 ===> ... 8 ====> 9

            // Does this byte have an escape sequence? Yes, read next byte: ESC = 0x1b
            // and 0x1b [0x80 ^ byte]

            if (isCR(sourceBytes[i])) {
                break
            }

            var byte = sourceBytes[i]

            if (isESC(byte)) {
                // For example 0x1B, 0x8D yields 0x0D before decoding.
                byte = (sourceBytes[++i].toInt() xor 0x80).toByte() // 0x80 ^ src[++i]
            }
            var rightHalfOfByte1 = getRightHalfOfByte(byte)
            var leftHalfOfByte1 = getLeftHalfOfByte(byte)
            turn++ // 1st round: after 1st byte ==> turn = 1, 2nd round after 2nd byte =>
            // 3, 3rd round 5, 4th round 7, ....
            leftHalfOfByte1 =
                encodeDecodeHalfByte(leftHalfOfByte1.toInt(), turn - 1, leftHalfOfByte.toInt(), rightHalfOfByte.toInt())
                    .toByte()
            rightHalfOfByte1 =
                encodeDecodeHalfByte(rightHalfOfByte1.toInt(), turn, leftHalfOfByte.toInt(), rightHalfOfByte.toInt()).toByte()
            turn++ // 1st round: after 1st byte ==> turn = 2, 2nd round after 2nd byte =>
            // 4, 3rd round 6, 4th round 8, ....
            tempBytes[j] = getMergedHalfBytes(leftHalfOfByte1, rightHalfOfByte1)
            j++
        }
        val finalBytes = ByteArray(j)
        System.arraycopy(tempBytes, 0, finalBytes, 0, j)
        return finalBytes
    }

    /**
     * Retries draws from a time-seeded Random until the low half byte is neither 14 nor 15.
     */
    fun getNewKey(): Int {
        val random: Random = Random(System.currentTimeMillis())
        var key: Int
        var lowNibble: Int
        do {
            key = random.nextInt(256)
            lowNibble = key and 15
        } while (lowNibble == 15 || lowNibble == 14)
        return key
    }
}
