/*
 * Supplies XML pull parsers through IPullParserFactory from the platform's Xml factory, with a new
 * parser for each call.
 */
package allatro.src.bluetooth

import android.util.Xml
import allatro.src.connection.bluetooth.interfaces.IPullParserFactory
import org.xmlpull.v1.XmlPullParser

class XmlFactory: IPullParserFactory {

    override fun newPullParser(): XmlPullParser {
        return Xml.newPullParser()
    }
}
