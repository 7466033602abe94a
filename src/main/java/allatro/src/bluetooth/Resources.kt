/*
 * Adapts Android Resources to IResources, reading strings directly and wrapping the asset manager
 * in a new AssetManager on every assets access.
 */
package allatro.src.bluetooth

import allatro.src.connection.bluetooth.interfaces.IAssetManager
import allatro.src.connection.bluetooth.interfaces.IResources

class Resources(private val resources: android.content.res.Resources): IResources {

    override val assets: IAssetManager
        get() {
            return AssetManager(resources.assets)
        }

    override fun getString(id: Int): String {
        return resources.getString(id)
    }
}
