/*
 * Abstracts opening and listing bundled assets; both calls may return null or throw IOException.
 */
package allatro.src.connection.bluetooth.interfaces

import java.io.IOException
import java.io.InputStream

interface IAssetManager {
    @Throws(IOException::class)
    fun open(fileName: String): InputStream?
    @Throws(IOException::class)
    fun list(path: String): Array<String>?
}
