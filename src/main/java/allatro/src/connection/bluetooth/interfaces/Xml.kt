/*
 * Holds a settable pull-parser factory and creates XmlPullParser instances from it, throwing
 * XmlFactoryException until pullParserFactory is set.
 */
package allatro.src.connection.bluetooth.interfaces

import org.xmlpull.v1.XmlPullParser

class Xml {
    companion object {
        var pullParserFactory: IPullParserFactory? = null

        @Throws(XmlFactoryException::class)
        fun newPullParser(): XmlPullParser {
            return pullParserFactory?.newPullParser() ?: throw XmlFactoryException("No pull-parser factory was set!")
        }
    }
}
