/*
 * Supplies a new XmlPullParser each time newPullParser is called.
 */
package allatro.src.connection.bluetooth.interfaces

import org.xmlpull.v1.XmlPullParser

interface IPullParserFactory {
    fun newPullParser(): XmlPullParser
}
