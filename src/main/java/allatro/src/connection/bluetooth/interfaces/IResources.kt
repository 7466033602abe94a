/*
 * Abstracts looking up strings by integer id and reaching the asset manager.
 */
package allatro.src.connection.bluetooth.interfaces

interface IResources {
    fun getString(id: Int): String
    val assets: IAssetManager
}
