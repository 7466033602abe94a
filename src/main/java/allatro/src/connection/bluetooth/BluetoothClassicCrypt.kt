/*
 * Transforms byte frames with a nibble substitution. Each byte is split into high and low 4-bit
 * halves, and each half goes through encodeDecodeHalfByte together with a running index (even for
 * the high half, odd for the low) and two bases taken from the key byte's halves. transformBytes
 * picks the path. Frames holding the escape byte go to decrypt, which reads the key at offset 1,
 * undoes escapes and stops at CR. Other frames lose two bytes at each end and pass to
 * encodeDecodeBytes with byte 1 as key.
 */
package allatro.src.connection.bluetooth

class BluetoothClassicCrypt {


    companion object {
        private val TAG = "BluetoothClassicCrypt"

        private val discOne = byteArrayOf(
            0x0E.toByte(),
            0x04.toByte(),
            0x03.toByte(),
            0x02.toByte(),
            0x01.toByte(),
            0x0D.toByte(),
            0x08.toByte(),
            0x0B.toByte(),
            0x06.toByte(),
            0x0F.toByte(),
            0x0C.toByte(),
            0x07.toByte(),
            0x0A.toByte(),
            0x05.toByte(),
            0x00.toByte(),
            0x09.toByte()
        )

        private val discTwo = byteArrayOf(
            0x0A.toByte(),
            0x06.toByte(),
            0x0D.toByte(),
            0x0C.toByte(),
            0x0E.toByte(),
            0x0B.toByte(),
            0x01.toByte(),
            0x09.toByte(),
            0x0F.toByte(),
            0x07.toByte(),
            0x00.toByte(),
            0x05.toByte(),
            0x03.toByte(),
            0x02.toByte(),
            0x04.toByte(),
            0x08.toByte()
        )

        fun transformBytes(sourceBytes: ByteArray, sizeBuffer: Int): ByteArray {
            // An escape byte anywhere, header included, sends the whole array to decrypt.
            if (containsESC(sourceBytes)) {
                return decrypt(sourceBytes, sourceBytes.size)

            } else {
                //strip begin and end to decode
                val pPayload = sourceBytes.copyOfRange(2, sizeBuffer - 2)
                return encodeDecodeBytes(sourceBytes[1].toInt(), pPayload)
            }

        }

        private fun containsESC(sourceBytes: ByteArray): Boolean {

            for (sourceByte in sourceBytes) {
                if (isESC(sourceByte)) {
                    return true
                }
            }

            return false

        }

        private fun decrypt(sourceBytes: ByteArray, length: Int): ByteArray {

            var lNewPacketSize = 0
            var ucEncryptionIndex: Byte =
                0x00.toByte()    // Index for the algorithm, kept in byte range
            var ucBaseDiscOne: Byte
            var ucBaseDiscTwo: Byte
            val unrecoded = ByteArray(length)

            // Byte 0 is skipped; the key is at index 1, or at index 2 XORed with 0x80 when index 1
            // is an escape.
            var iPos = 1
            if (isESC(sourceBytes[iPos])) {
                iPos++
                sourceBytes[iPos] = (sourceBytes[iPos].toInt() xor 0x80).toByte()
            }
            ucBaseDiscOne = getLeftHalfOfByte(sourceBytes[iPos])
            ucBaseDiscTwo = getRightHalfOfByte(sourceBytes[iPos])
            iPos++

            try {
                // Each pass writes one output byte, but an escaped byte consumes two input bytes,
                // so the output can be shorter than the input. Without a CR before the end, the
                // read overruns and the IndexOutOfBoundsException is printed and rethrown.
                while (!isCR(sourceBytes[iPos])) {
                    var data = sourceBytes[iPos]
                    if (isESC(data)) {
                        iPos++
                        data = (sourceBytes[iPos].toInt() xor 0x80).toByte()
                    }

                    val lo = getRightHalfOfByte(data)
                    val hi = getLeftHalfOfByte(data)
                    unrecoded[lNewPacketSize++] =
                        getMergedHalfBytes(
                            encodeDecodeHalfByte(
                                hi.toInt(),
                                ucEncryptionIndex.toInt(),
                                ucBaseDiscOne.toInt(),
                                ucBaseDiscTwo.toInt()
                            ).toByte(),
                            encodeDecodeHalfByte(
                                lo.toInt(),
                                (ucEncryptionIndex + 1).toByte().toInt(),
                                ucBaseDiscOne.toInt(),
                                ucBaseDiscTwo.toInt()
                            ).toByte()
                        )

                    // The byte index wraps at 256 and may be negative as an Int, but
                    // encodeDecodeHalfByte depends only on the index modulo 256, so it matches the
                    // unbounded Int index in encodeDecodeBytes.
                    ucEncryptionIndex = (ucEncryptionIndex + 2).toByte()
                    iPos++
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
                throw e
            }


            // unrecoded was sized for the whole input, and only the lNewPacketSize bytes written
            // are returned.
            val decrypted = ByteArray(lNewPacketSize)
            System.arraycopy(
                unrecoded,
                0,
                decrypted,
                0,
                lNewPacketSize
            )
            return decrypted
        }


        private fun encodeDecodeBytes(key: Int, sourceBytes: ByteArray): ByteArray {

            var ucData: Int
            var ucTurn: Int
            var ucEncryptionIndex = 0
            var ucBaseDiscTwo: Int
            val lTargetPointer = ByteArray(sourceBytes.size)
            var lTargetIterablePointer = 0

            // Base for Encryption / Decryption
            ucTurn = normalizeTo255Range(normalizeTo255Range(key shr 4))
            var ucBaseDiscOne =
                ucTurn // Needed for the calculation of the new Turn, so we need to safe initial value

            ucTurn = normalizeTo255Range(key and 0xF)
            ucBaseDiscTwo = ucTurn    // Needed for the calculation of the new Turn, so we need to safe initial value

            var lCountReceive = 0
            while (sourceBytes.size > lCountReceive) {
                // Signed bytes become negative ints, e.g. 0x90 gives -112. Shifting and
                // normalizing yields 249, which modulo 16 is still the high nibble 9.
                ucData = sourceBytes[lCountReceive].toInt()

                /** Split into the high and the low 4 Bits								 */
                val ucDataHi = normalizeTo255Range(ucData shr 4)
                val ucDataLo = normalizeTo255Range(ucData and 0xF)

                val byOutputHi = encodeDecodeHalfByte(ucDataHi, ucEncryptionIndex,
                    ucBaseDiscOne, ucBaseDiscTwo)
                val byOutputLo = encodeDecodeHalfByte(ucDataLo, ucEncryptionIndex + 1,
                    ucBaseDiscOne, ucBaseDiscTwo)

                /** Shift the high half to the left side and merge it with the low half			 */
                lTargetPointer[lTargetIterablePointer] = normalizeTo255Range(
                    normalizeTo255Range(normalizeTo255Range(byOutputHi shl 4) or byOutputLo)
                ).toByte()

                lCountReceive++
                lTargetIterablePointer++
                ucEncryptionIndex += 2

            }
            // The output holds one byte per input byte, in the same order.
            return lTargetPointer

        }

        /**
         * Three table lookups mix the nibble with the turn, its high part ucTurn shr 4, and both
         * bases. Each step normalizes to 0..255 before % 16, so no value is negative, table
         * indexes stay in 0..15 and the result is a nibble from 0 to 15.
         */
        private fun encodeDecodeHalfByte(
            ucData: Int,
            ucTurn: Int,
            ucBaseDiscOne: Int,
            ucBaseDiscTwo: Int,
        ): Int {
            var ucData = ucData
            val ucTurnHigh = ucTurn shr 4

            ucData = normalizeTo255Range(ucData + ucTurn + ucBaseDiscOne) % 16
            ucData = normalizeTo255Range(
                discOne[ucData] + ucBaseDiscTwo + normalizeTo255Range(ucTurnHigh) - ucTurn - ucBaseDiscOne
            ) % 16
            ucData = normalizeTo255Range(
                discTwo[ucData] + ucBaseDiscOne + ucTurn - ucBaseDiscTwo - normalizeTo255Range(ucTurnHigh)
            ) % 16

            return normalizeTo255Range(normalizeTo255Range(discOne[ucData] - ucTurn - ucBaseDiscOne) % 16)
        }

        /**
         * Adds or subtracts whole multiples of 256 until the value lies in 0..255: 300 becomes 44
         * and -8 becomes 248. The loop count grows with the distance from that range.
         */
        private fun normalizeTo255Range(lArg: Int): Int {
            var lArg = lArg
            while (lArg > 255) {
                lArg -= 256
            }
            while (lArg < 0) {
                lArg += 256
            }
            return lArg
        }

        private fun getLeftHalfOfByte(b: Byte): Byte {
            return (b.toInt() shr 4 and 0x0F).toByte() // ex: 0110 1001 -> 0000 0110
        }

        private fun getRightHalfOfByte(b: Byte): Byte {
            return (b.toInt() and 0x0F).toByte() // ex: 0110 1001 -> 0000 1001
        }

        /**
         * r must already be in 0..15, as encodeDecodeHalfByte ensures, or its upper bits would mix
         * into l's.
         */
        private fun getMergedHalfBytes(l: Byte, r: Byte): Byte {
            return ((l.toInt() shl 4) or r.toInt()).toByte() // ex: (0000 1011, 0000 1101) -> 1011 1101
        }

        /**
         * ASCII ESC marks that the next byte is XORed with 0x80.
         */
        private fun isESC(b: Byte): Boolean {
            return b.toInt() == 0x1b
        }

        /**
         * ASCII CR ends the frame in decrypt.
         */
        private fun isCR(b: Byte): Boolean {
            return b.toInt() == 0x0d
        }


    }
}
