/*
 * Parses an update-list XML file into Package objects and appends them to a list the caller
 * supplies. buildPackageList opens the file, moves a pull parser onto the root element and calls
 * readRoot. readRoot calls readPackage for each package child, and readPackage fills firmware and
 * bootloader through readFirmware and readBootloader; skip consumes any other element. Each reader
 * starts on its element's START_TAG and returns on the matching END_TAG, which is what lets each
 * enclosing loop stop at its own end tag. Attributes are read by position, not by name.
 */
package allatro.src.connection.bluetooth.helper

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.interfaces.Xml
import allatro.src.connection.bluetooth.model.Update.Bootloader
import allatro.src.connection.bluetooth.model.Update.Firmware
import allatro.src.connection.bluetooth.model.Update.Package

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class FrogUpdateXmlParser {

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readRoot(parser: XmlPullParser, dest: MutableList<Package>) {
        parser.require(XmlPullParser.START_TAG, null, "root")

        // Children are consumed whole by readPackage or skip, so the first END_TAG met at this
        // level is root's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            if (parser.name == "package") {
                dest.add(readPackage(parser))
            } else {
                skip(parser)
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "root")
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readBootloader(parser: XmlPullParser): Bootloader {
        val bootloader = Bootloader()

        // Attributes are read by position: index 0 is the version and 1 the name. A missing one
        // throws out of this method, and the exception is caught only in buildPackageList.
        val version = readAttribute(parser, 0)
        val name = readAttribute(parser, 1)

        bootloader.name = name
        bootloader.version = version

        // Advances to the next END_TAG, which is this element's own end only when it has no child
        // elements.
        while (parser.next() != XmlPullParser.END_TAG) {
        }

        return bootloader
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readFirmware(parser: XmlPullParser): Firmware {
        val firmware = Firmware()

        val version = readAttribute(parser, 0)
        val name = readAttribute(parser, 1)

        firmware.name = name
        firmware.version = version

        // Same advance as in readBootloader: text inside the element is passed over.
        while (parser.next() != XmlPullParser.END_TAG) {
            // IGNORE
        }

        return firmware
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readPackage(parser: XmlPullParser): Package {
        parser.require(XmlPullParser.START_TAG, null, "package")
        val pkg = Package()

        // Position 0 is hardware, 1 is software and 2 is the current flag, so attribute order in
        // the XML matters. Of these three, only the flag tolerates being absent.
        val hwVersion = readAttribute(parser, 0)
        val swVersion = readAttribute(parser, 1)
        val current = readBoolean(parser, 2)

        pkg.hardware = hwVersion
        pkg.software = swVersion
        pkg.isCurrent = current

        // Exits on the package END_TAG, because each child reader leaves the parser on that
        // child's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            val name = parser.name
            if (name == "firmware") {
                pkg.firmware = readFirmware(parser)
            } else if (name == "bootloader") {
                pkg.bootloader = readBootloader(parser)
            } else {
                skip(parser)
            }

        }
        return pkg
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readAttribute(parser: XmlPullParser, index: Int): String {
        return parser.getAttributeValue(index)
    }

    /**
     * A case-insensitive "true" gives true. Any other value, or no attribute at that index
     * (IndexOutOfBoundsException), gives false.
     */
    private fun readBoolean(parser: XmlPullParser, index: Int): Boolean {
        return try {
            "true".equals(parser.getAttributeValue(index), ignoreCase = true)
        } catch (e: IndexOutOfBoundsException) {
            false
        }
    }

    /**
     * Skip processing the tag.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun skip(parser: XmlPullParser) {
        check(parser.eventType == XmlPullParser.START_TAG)

        // Example for <a><b/></a> entered on a: b's START_TAG raises depth to 2, b's END_TAG
        // lowers it to 1, and a's END_TAG lowers it to 0, leaving the parser on a's end tag.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    /**
     * Builds a list of [Package]
     *
     * @param file - file with package list
     */
    fun buildPackageList(file: File, dest: MutableList<Package>) {
        var canProcess = false
        var inputFile: FileInputStream? = null
        try {
            if (file.canRead()) {
                canProcess = true
                inputFile = FileInputStream(file)
            }
            if (canProcess) {
                // use closes the stream even when parsing throws.
                inputFile?.use { ins ->
                    val parser = Xml.newPullParser()
                    // With namespace processing off, tag names are compared exactly as written,
                    // prefixes included.
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    parser.setInput(ins, null)
                    // Skips the prolog and whitespace so that the parser sits on the root
                    // START_TAG, which readRoot requires.
                    parser.nextTag()
                    readRoot(parser, dest)
                }
            }
            Logger.debug(TAG, "MAP_WAS_BUILT_FROM_CACHE")
        } catch (e: Exception) {
            // Parsing stops at any exception, such as malformed XML or a missing attribute, and
            // packages already added stay in dest.
            Logger.debug(TAG, "FILE_NOT_FOUND_READ_FROM_ASSETS")
        }
    }

    companion object {
        val TAG = "FrogUpdateXmlParser"
    }
}
