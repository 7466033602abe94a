/*
 * Checks byte-level encodings shared by the BLE and Wi-Fi code: keyed transforms and their
 * inverses, fixed-width hex, the character-sum checksum, and how a product's arguments pack into
 * its parameter string. Each test builds its own inputs and calls only static helpers or
 * constructors, so the tests do not depend on their order.
 */
package allatro.src.connection

import allatro.src.connection.bluetooth.CryptoUtil
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.parser.Parser
import allatro.src.connection.wifi.WifiCryptoUtil
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ProductUIInfo
import allatro.src.shared_model.product.ValueItems
import allatro.src.shared_model.settings.Items
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.room.DBProductArgument
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the machine protocol's encodings that the BLE and Wi-Fi jobs rest on. */
class ProtocolEncodingTest {

    private val payload = byteArrayOf(0x00, 0x4D, 0x60, 0x0C, 0xFA.toByte(), 0x7F)

    @Test
    fun bleObfuscationIsItsOwnInverseAndKeyed() {
        val encoded = CryptoUtil.transformBytes(payload, 0x2A)
        assertFalse(encoded.contentEquals(payload))
        // The same payload under key 0x2B must come out different, so the key takes part in the
        // result.
        assertFalse(encoded.contentEquals(CryptoUtil.transformBytes(payload, 0x2B)))
        assertArrayEquals(payload, CryptoUtil.transformBytes(encoded, 0x2A))
    }

    @Test
    fun wifiFrameCarriesTheKeyAndDecryptsBack() {
        val encoded = WifiCryptoUtil.transformBytes(payload, 0x5C)
        // the key leads the encoded bytes
        assertEquals(0x5C.toByte(), encoded[0])
        // a received frame: start byte, key and data, CR LF
        val frame = byteArrayOf('*'.code.toByte()) + encoded + "\r\n".toByteArray()
        // decrypt is given the whole frame and its length and returns only the payload, so it
        // drops the start byte, the key byte and the trailing CR LF itself.
        assertArrayEquals(payload, WifiCryptoUtil.decrypt(frame, frame.size))
    }

    @Test
    fun hexStringsAndBytesConvertBothWays() {
        val bytes = ByteOperations.hexStringToByteArray("004d600cfa")
        assertArrayEquals(byteArrayOf(0x00, 0x4D, 0x60, 0x0C, 0xFA.toByte()), bytes)
        // The output is upper-cased before the comparison, so the test does not fix which case
        // byteArrayToHexString writes.
        assertEquals("004D600CFA", ByteOperations.byteArrayToHexString(bytes).uppercase())
        // a single digit is read as one byte with a leading zero
        assertArrayEquals(byteArrayOf(0x0A), ByteOperations.hexStringToByteArray("A"))
    }

    @Test
    fun fixedWidthHexForCodesAndPins() {
        assertEquals("0C", ByteOperations.integerToHexAlwaysLengthTwo(12))
        assertEquals("04D2", ByteOperations.integerToPinHexAlwaysLengthFour(1234))
        // 0x12345 has five hex digits and only the last four, 2345, are kept, so a PIN above
        // 0xFFFF wraps.
        assertEquals("2345", ByteOperations.integerToPinHexAlwaysLengthFour(0x12345))
        // The first byte is the high one and counts as unsigned: 0xFA gives 250·256 + 12 = 64012 =
        // 0xFA0C, not a negative number.
        assertEquals(0xFA0C, ByteOperations.getIntFromTwoBytes(0xFA.toByte(), 0x0C))
    }

    @Test
    fun checksumCompletesTheCharacterSumAndIsChecked() {
        val checksum = ByteOperations.getChecksum("60,02")
        // The characters of "60,02" sum to 54+48+44+48+50 = 244 (0xF4), so the low byte reaches
        // 0xFF only when the checksum's value is 0x0B modulo 256.
        val sum = "60,02".sumOf { it.code } + checksum.toInt(16)
        assertEquals(0xFF, sum and 0xFF)
        assertEquals("60,02$checksum", ByteOperations.addChecksum("60,02"))
        assertTrue(Parser.checkChecksum("60,02", checksum))
        assertFalse(Parser.checkChecksum("60,03", checksum))
    }

    @Test
    fun twoArgumentsShareTheirSlotADigitEach() {
        val temperature = { key: String -> ProductArgument(ValueItems("00", Items(listOf())), key, "", null, null, null, null, null) }
        val xml = Product("04", "cappuccino", "product.cappuccino", Product.ProductGroup.CM, false, true, false, true,
            ProductUIInfo(0, 0, 0, "", "", Product.ProductGroup.CM), mutableListOf(temperature("F14_1"), temperature("F14_2")))
        val foam = DBProductArgument(0, "F14_1", "03")
        val milk = DBProductArgument(0, "F14_2", "05")
        // slot 14 holds F14_1's digit first and F14_2's second (as the P-mode read takes them apart), in either order
        for (arguments in listOf(listOf(foam, milk), listOf(milk, foam))) {
            val product = AppProduct(xml, DBProduct("04", "S100", 0, "product.cappuccino", "cappuccino", null, null),
                arguments.associateBy { it.argument }.toMutableMap())
            // chunked(2)[13] is the fourteenth two-character slot; "03" and "05" give "35"
            // whichever entry the map holds first.
            assertEquals("35", product.argumentsToString().chunked(2)[13])
        }
    }
}
