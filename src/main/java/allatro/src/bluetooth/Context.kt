package allatro.src.bluetooth

import android.content.Context as AndroidContext

import java.io.File

import allatro.src.connection.bluetooth.interfaces.IAssetManager
import allatro.src.connection.bluetooth.interfaces.IContext
import allatro.src.connection.bluetooth.interfaces.IResources
import allatro.src.connection.bluetooth.interfaces.ISharedPreferences

/**
 * Every getter builds a new wrapper around the current platform object. Two calls never return the
 * same instance.
 */
class Context(val androidContext: AndroidContext) : IContext {
    override fun getApplicationContext(): IContext =
        Context(
            androidContext.applicationContext
        )

    override fun getAssets(): IAssetManager =
        AssetManager(androidContext.assets)

    override fun getFilesDir(): File = androidContext.filesDir

    /**
     * Exposes the platform private-mode value, to be passed as mode to getSharedPreferences.
     */
    override fun getMODE_PRIVATE(): Int = AndroidContext.MODE_PRIVATE

    override fun getResources(): IResources =
        Resources(androidContext.resources)

    override fun getSharedPreferences(name: String, mode: Int): ISharedPreferences =
        SharedPreferences(
            androidContext.getSharedPreferences(name, mode)
        )
}
