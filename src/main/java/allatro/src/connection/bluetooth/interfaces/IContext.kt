/*
 * Abstracts context access to assets, the files directory, resources, shared preferences and the
 * private-mode constant.
 */
package allatro.src.connection.bluetooth.interfaces

import java.io.File

interface IContext {
    val assets: IAssetManager
    val filesDir: File
    val resources: IResources
    val applicationContext: IContext
    fun getSharedPreferences(name: String, mode: Int): ISharedPreferences
    val MODE_PRIVATE: Int
}
