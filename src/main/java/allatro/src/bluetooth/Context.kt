/*
 * Adapts a platform Context to IContext, so other code can reach assets, files, resources and
 * shared preferences without platform types. Each property read builds a new wrapper around what
 * the platform returns.
 */
package allatro.src.bluetooth

import android.content.Context as AndroidContext

import java.io.File

import allatro.src.connection.bluetooth.interfaces.IAssetManager
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.connection.bluetooth.interfaces.IResources
import allatro.src.connection.bluetooth.interfaces.ISharedPreferences

/**
 * androidContext is public because BluetoothDevice casts IContext back to this class to reach it.
 */
class Context(val androidContext: AndroidContext) : IContext {
    override val applicationContext: IContext get() =
        Context(
            androidContext.applicationContext
        )

    override val assets: IAssetManager get() =
        AssetManager(androidContext.assets)

    override val filesDir: File get() = androidContext.filesDir

    /**
     * Mirrors the platform constant so callers can pass it as the mode to getSharedPreferences.
     */
    override val MODE_PRIVATE: Int get() = AndroidContext.MODE_PRIVATE

    override val resources: IResources get() =
        Resources(androidContext.resources)

    override fun getSharedPreferences(name: String, mode: Int): ISharedPreferences =
        SharedPreferences(
            androidContext.getSharedPreferences(name, mode)
        )
}
