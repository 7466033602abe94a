/*
 * Downloads a firmware index XML over HTTP, picks the package flagged for the requested transport
 * (Wi-Fi or BLE) and stores its firmware version and zip file name in the properties below. It
 * then downloads and unpacks that zip. For each transport, downloadPackageVersion must run before
 * downloadZipBle or downloadZipWiFi, because those build their URL from zipBLE or zipWifi, which
 * stay null until it runs. The Wi-Fi result is also published to Connection.wifiFirmwareVersion.
 */
package allatro.src.shared_helpers

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.connection.bluetooth.interfaces.XmlFactoryException
import allatro.src.connection.common.Connection

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object UpdateHelper {

    val TAG = UpdateHelper::class.java.simpleName
    /**
     * A null namespace matches tags and attributes with no namespace, which fits the namespace
     * processing turned off in parse.
     */
    private val ns: String? = null
    /**
     * These four are written only by downloadPackageVersion and are set to null when no matching
     * package is found.
     */
    var versionWifi: String? = null
        private set
    var versionBLE: String? = null
        private set
    var zipWifi: String? = null
        private set
    var zipBLE: String? = null
        private set

    @Throws(IOException::class, XmlFactoryException::class, XmlPullParserException::class)
    private fun parse(inputStream: InputStream, isWifi: Boolean): Pair<String, String>? {
        // use closes the stream on every exit, including the early return of the first matching
        // package; any later packages are never read.
        inputStream.use { 
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(it, null)
            // nextTag skips whitespace to reach the first element, and require throws unless that
            // element is "root".
            parser.nextTag()
            parser.require(XmlPullParser.START_TAG, ns, "root")
            while (parser.nextTag() != XmlPullParser.END_TAG) {
                val result = parsePackage(parser, isWifi)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseFirmware(parser: XmlPullParser): Pair<String, String> {
        parser.require(XmlPullParser.START_TAG, ns, "firmware")
        // getAttributeValue returns null for a missing attribute, so a firmware element without
        // version or name fails the non-null declaration with an exception.
        val version: String = parser.getAttributeValue(ns, "version")
        val file: String = parser.getAttributeValue(ns, "name")
        // Consumes tags until an end tag, leaving the parser on the firmware end tag so the
        // caller's next nextTag moves on.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            continue
        }
        return Pair(version, file)
    }

    // Reads a package element and returns its firmware (version, file name) if the package
    // is flagged as current ("blufi" for Wi-Fi, "current" otherwise).
    @Throws(XmlPullParserException::class, IOException::class)
    private fun parsePackage(parser: XmlPullParser, isWifi: Boolean): Pair<String, String>? {
        parser.require(XmlPullParser.START_TAG, ns, "package")
        // toBoolean is true only for "true" in any case, so blufi="TRUE" gives true, while "yes"
        // or a missing attribute gives false.
        val current: Boolean = if (isWifi) parser.getAttributeValue(ns, "blufi")?.toBoolean() ?: false
                               else parser.getAttributeValue(ns, "current")?.toBoolean() ?: false
        Logger.logAdvanced(TAG, "iswifi: $isWifi, current: $current")
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if (parser.name == "firmware") {
                // Firmware is parsed even in a package that is not current, so the parser gets
                // past the element before the loop continues.
                val firmwareVersionAndFile = parseFirmware(parser)
                if (current) {
                    Logger.logAdvanced(TAG, "Firmware found. Firmware parsing version: ${firmwareVersionAndFile.first}")
                    return firmwareVersionAndFile
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    private fun unzip(inputStream: InputStream): Pair<ByteArray, ByteArray> {
        // Returns the bytes of every "application.bin" entry joined together, plus the bytes of
        // the last other file entry. For example, entries dir/, application.bin (1000 bytes) and
        // info.txt (20 bytes) give (1000 bytes, 20 bytes), and an empty archive gives two empty
        // arrays.
        val zipStream = ZipInputStream(inputStream)
        zipStream.use {
            val content = ByteArrayOutputStream()
            var data = byteArrayOf()
            var entry = it.nextEntry

            while (entry != null) {
                if (entry.isDirectory) {
                    entry = it.nextEntry
                    continue
                }

                // Bytes of application.bin build up across reads. Any other file entry replaces
                // data, and its bytes build up across reads, so data holds the last such entry.
                if (entry.name != "application.bin") data = byteArrayOf()
                val buffer = ByteArray(512)
                // read returns -1 at the end of the current entry, not the whole archive, and
                // copyOf trims each chunk to the bytes actually read.
                var bytesRead = it.read(buffer)

                while (bytesRead >= 0) {
                    val chunk = buffer.copyOf(bytesRead)
                    if (entry.name == "application.bin") {
                        content.write(chunk)
                    } else data += chunk

                    bytesRead = it.read(buffer)
                }

                entry = it.nextEntry
            }
            return Pair(content.toByteArray(), data)
        }
    }

    @Throws(IOException::class)
    private fun unzipWifi(inputStream: InputStream): Pair<List<List<Byte>>, ByteArray> {
        val (content, data) = unzip(inputStream)
        // chunked splits the application bytes into lists of at most 512, so 1300 bytes become
        // 512, 512 and 276.
        return Pair(content.toList().chunked(512), data)
    }


    @Throws(IOException::class, XmlFactoryException::class, XmlPullParserException::class)
    suspend fun downloadPackageVersion(wifi: Boolean) {

        // The transport picks which index file is fetched.
        val path = if (wifi) "WFR_all.xml" else "BFR_all.xml"
        val url = URL("https://assets.firmware-vendor.example/mobileapp/JOE/$path")
        val connection = url.openConnection() as HttpURLConnection

        connection.connect()
        val inputStream = connection.inputStream
        val bufferedInputStream = BufferedInputStream(inputStream)
        // parse closes the buffered stream, and null means no package was flagged for this
        // transport.
        val firmwareVersionAndFile = parse(bufferedInputStream, wifi)

        if (wifi) {
            versionWifi = firmwareVersionAndFile?.first
            zipWifi = firmwareVersionAndFile?.second
            Connection.wifiFirmwareVersion = firmwareVersionAndFile
        } else {
            versionBLE = firmwareVersionAndFile?.first
            zipBLE = firmwareVersionAndFile?.second
        }
    }

    @Throws(IOException::class)
    suspend fun downloadZipBle(): Pair<ByteArray, ByteArray> {
        // Uses zipBLE from an earlier downloadPackageVersion(false). IO errors propagate to the
        // caller.
        val url = URL("https://assets.firmware-vendor.example/mobileapp/JOE/$zipBLE")
        val connection = url.openConnection() as HttpURLConnection

        connection.connect()
        val inputStream = connection.inputStream

        return unzip(inputStream)
    }

    suspend fun downloadZipWiFi(): Pair<List<List<Byte>>, ByteArray>? {
        try {
            // Uses zipWifi from an earlier downloadPackageVersion(true).
            val url = URL("https://assets.firmware-vendor.example/mobileapp/JOE/$zipWifi")
            val connection = url.openConnection() as HttpURLConnection

            connection.connect()
            val inputStream = connection.inputStream

            return unzipWifi(inputStream)
        } catch (e: Exception) {
            return null
        }
    }


}
