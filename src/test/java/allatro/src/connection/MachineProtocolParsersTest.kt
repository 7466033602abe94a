package allatro.src.connection

import allatro.src.bluetooth.Context
import android.app.Application
import allatro.src.bluetooth.XmlFactory
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.connection.bluetooth.own.ByteOperations
import allatro.src.connection.bluetooth.parser.CoffeeMachineBleCommandParser
import allatro.src.connection.command.WifiCommandReadPMode
import allatro.src.connection.command.WifiCommandWritePMode
import allatro.src.connection.common.Progress
import allatro.src.connection.errors.ParserException
import allatro.src.connection.parser.ProductCounterStatisticsParser
import allatro.src.connection.parser.ProgressParser
import allatro.src.connection.parser.StatusParser
import allatro.src.connection.wifi.CommandQueue
import allatro.src.connection.wifi.TCPCommunicator
import allatro.src.connection.wifi.Unresolved
import allatro.src.connection.wifi.WifiCryptoUtil
import allatro.src.shared_helpers.XMLParser
import allatro.src.shared_model.Alert
import allatro.src.shared_model.CoffeeMachine
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The parsers the machine jobs rest on, run against the stand-in machine definition ST100 that the
 * documents server serves (stubs/data/documents/xml/ST100/1.0.xml), loaded as XMLParser's
 * server-document loader hands it in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MachineProtocolParsersTest {

    @Before
    fun loader() {
        Logger.setLogger(allatro.src.bluetooth.Logger())
        Xml.pullParserFactory = XmlFactory()
        // only the first call takes effect; the context serves assets, which a loader replaces
        XMLParser.initialize(Context(RuntimeEnvironment.getApplication()), { name ->
            File("stubs/data/documents/xml/$name/1.0.xml").takeIf { it.exists() }?.let { it.inputStream() to 1.0f }
        })
    }

    private fun machine() = CoffeeMachine(15100).apply {
        modelName = "ST100"
        XMLParser.instance!!.parse(this)
    }

    @Test
    fun xmlDefinitionFillsProductsSettingsAlertsAndProcesses() {
        val machine = machine()
        assertEquals(setOf("02", "03", "04"), machine.products.xml.values.map { it.code }.toSet())
        assertEquals(listOf("02", "04"), machine.machineSettings!!.settingsList.map { it.storageKey })
        assertEquals(Alert.AlertType.block, machine.allAlerts[2]?.type)
        assertEquals(Alert.AlertType.info, machine.allAlerts[36]?.type)
        assertEquals("@TG:24", machine.getProcessByCode("24")?.executeCommand)
        // an unknown model loads nothing
        assertNull(XMLParser.instance!!.parse(CoffeeMachine(1).apply { modelName = "NONE" }))
    }

    @Test
    fun statusBitsBecomeAlertsByType() {
        val machine = machine()
        var applied: allatro.src.connection.common.Status? = null
        // bits are read MSB first: bit 1 is 0x40 of byte 0, bit 36 is 0x08 of byte 4
        val status = StatusParser(null, machine) { applied = it }.parse("@TF:4000000008\r\n")
        assertEquals(setOf(1), status.activeBlockingAlerts)
        assertEquals(setOf(36), status.activeNonBlockingInfoAlerts)
        assertEquals(setOf(1, 36), status.allActiveAlerts)
        assertTrue(applied === status)

        val clear = StatusParser(null, machine) {}.parse("@TF:0000000000\r\n")
        assertFalse(clear.hasAlert())
        // an odd number of hex digits is padded, a short frame still reads without alerts
        assertEquals(setOf(2), StatusParser(null, machine) {}.parse("@TF:2\r\n").activeBlockingAlerts)
    }

    @Test
    fun progressOfAProcessAndAProduct() {
        val machine = machine()
        var applied: Progress? = null
        // state 74 (cleaning running), code 24 (cleaning), extended marker 8F, current 0x14, max 0x28
        val process = ProgressParser(null, machine, { applied = it }).parse("@TV:74248F1428\r\n")
        assertEquals(Progress.Type.PROCESS, process.type)
        assertEquals("74", process.state)
        assertEquals(20, process.currentProgress)
        assertEquals(40, process.maxProgress)
        assertTrue(applied === process)

        // state 3C (coffee water amount) of product 02 reads its own fields
        val product = ProgressParser(null, machine, {}).parse("@TV:3C02000000000000000000000000\r\n")
        assertEquals(Progress.Type.PRODUCT, product.type)
        assertTrue(product.hasProgress())
        // an unknown code is no product or process
        assertEquals(Progress.Type.NONE, ProgressParser(null, machine, {}).parse("@TV:0199\r\n").type)
    }

    @Test
    fun productCountersSkipTheOverflowByteAndUnusedCounters() {
        val machine = machine()
        // three bytes a counter, counter n for product code n; counter 0 is the total
        val data = ByteOperations.hexStringToByteArray(
            "00000A" + "000007" + "000005" + "00FFFF" + "010003"
        )
        val emit = ProductCounterStatisticsParser(null, machine).parse(data)
        assertEquals(10, emit.valueMap["00"]!!.value)
        assertEquals(5, emit.valueMap["02"]!!.value)
        // 0xFFFF marks a counter the machine does not keep
        assertFalse(emit.valueMap.containsKey("03"))
        // the first byte is an overflow count and is left out
        assertEquals(3, emit.valueMap["04"]!!.value)
        assertEquals(listOf(10, 5, 3), emit.valueList.map { it.value })
        assertTrue(machine.productStatisticStateEmit === emit)
    }

    @Test
    fun pModeReadAndWriteEncoding() {
        val hardness = machine().machineSettings!!.settingsList.first { it.storageKey == "02" }
        val checksum = ByteOperations.getChecksum("02,0A")

        // Wi-Fi: "@TM:index,data" plus the checksum of "index,data"; the read asks for the index
        assertEquals("@TM:02,0A$checksum\r\n", String(WifiCommandWritePMode.getWifiCommandWriteMode("02", "0A").data))
        val read = WifiCommandReadPMode(hardness)
        assertEquals("@TM:02\r\n", String(read.data))
        assertEquals("02" to "0A", read.parser!!.parse("@tm:02,0A$checksum\r\n"))
        assertThrowsParser { read.parser!!.parse("@tm:02,0B$checksum\r\n") }
        // a reply for another index is refused
        assertThrowsParser { read.parser!!.parse("@tm:04,0A${ByteOperations.getChecksum("04,0A")}\r\n") }

        // BLE: 00 4D, the command bytes and the checksum of the command text
        val write = CoffeeMachineBleCommandParser.stringCommandToBleCommand("020a")
        assertArrayEquals(ByteOperations.hexStringToByteArray("004D020A"), write.data!!.copyOf(4))
        assertEquals(5, write.data!!.size)
        assertArrayEquals(ByteOperations.hexStringToByteArray("004D02"), CoffeeMachineBleCommandParser.readPModeSetting(hardness).data)
    }

    @Test
    fun wifiRepliesAreTakenWholeAcrossReads() {
        val frame = { text: String ->
            byteArrayOf('*'.code.toByte()) + WifiCryptoUtil.transformBytes(text.toByteArray(), 0x5C) + "\r\n".toByteArray()
        }
        val loopback = InetAddress.getLoopbackAddress()
        ServerSocket(TCPCommunicator.PORT, 1, loopback).use { server ->
            val waiting = ArrayBlockingQueue<String>(1)
            val responses = ArrayBlockingQueue<String>(1)
            val lock = ReentrantLock()
            val communicator = TCPCommunicator(loopback, CommandQueue(lock), Unresolved(lock), waiting, responses, machine(), {}, {}, lock)
            assertTrue(communicator.start())
            server.accept().use { machineSide ->
                val out = machineSide.getOutputStream()
                // one reply in two parts
                val reply = frame("@tp:00\r\n")
                waiting.put("@tp:00\r\n")
                out.write(reply, 0, 4)
                out.flush()
                Thread.sleep(300)
                out.write(reply, 4, reply.size - 4)
                out.flush()
                assertEquals("@tp:00\r\n", responses.poll(5, TimeUnit.SECONDS))
                // two replies in one write: the second is the one awaited
                waiting.clear()
                waiting.put("@ts\r\n")
                out.write(frame("@hw:01\r\n") + frame("@ts\r\n"))
                out.flush()
                assertEquals("@ts\r\n", responses.poll(5, TimeUnit.SECONDS))
            }
            communicator.stop()
        }
    }

    private fun assertThrowsParser(block: () -> Unit) {
        try {
            block()
        } catch (e: ParserException) {
            return
        }
        throw AssertionError("ParserException expected")
    }
}
