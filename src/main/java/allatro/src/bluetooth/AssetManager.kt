/*
 * Adapts the platform asset manager to IAssetManager, forwarding asset listing and opening
 * unchanged, including any IOException the platform call throws.
 */
package allatro.src.bluetooth

import android.content.res.AssetManager as AndroidAssetManager

import java.io.IOException
import java.io.InputStream

import allatro.src.connection.bluetooth.interfaces.IAssetManager

class AssetManager(private val assetManager: AndroidAssetManager) : IAssetManager {
    @Throws(IOException::class)
    override fun list(path: String): Array<String>? = assetManager.list(path)

    @Throws(IOException::class)
    override fun open(fileName: String): InputStream? = assetManager.open(fileName)
}
