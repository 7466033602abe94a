package ch.zenrizo.joe

import allatro.src.bluetooth.Context
import allatro.src.bluetooth.XmlFactory
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.MachinesFileLoader
import allatro.src.shared_helpers.XMLParser
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import org.robolectric.RuntimeEnvironment
import stubs.machine.StandInMachine

/**
 * The stand-in machine as the library's Wi-Fi scanner meets it: a WifiFrog built from its UDP
 * status frame on loopback, with the machine definitions the documents server serves.
 */
object StandInWifi {
    fun frog(): WifiFrog {
        Logger.setLogger(allatro.src.bluetooth.Logger())
        Xml.pullParserFactory = XmlFactory()
        XMLParser.initialize(Context(RuntimeEnvironment.getApplication()), { name ->
            File("stubs/data/documents/xml/$name/1.0.xml").takeIf { it.exists() }?.let { it.inputStream() to 1.0f }
        })
        // the machines list the app ships (src/main/assets) names the stand-in's article
        MachinesFileLoader.load(File("src/main/assets/JOE_MACHINES.TXT").inputStream())?.let {
            MachinesFileLoader.parse(it).let { (date, map) -> MachinesFileLoader.update(date, map) }
        }
        return WifiFrog(frame, InetAddress.getLoopbackAddress())
    }

    // read once: while a test's Wi-Fi session is open, the stand-in holds the port itself
    private val frame: ByteArray by lazy {
        val loopback = InetAddress.getLoopbackAddress()
        DatagramSocket(null).use { socket ->
            socket.reuseAddress = true
            socket.bind(InetSocketAddress(loopback, StandInMachine.PORT))
            socket.soTimeout = 10000
            StandInMachine.start()
            val packet = DatagramPacket(ByteArray(512), 512)
            socket.receive(packet)
            packet.data.copyOf(packet.length)
        }
    }
}
