/*
 * Settings loader that stores nothing: save always reports success, and both loads return null.
 */
package allatro.src.shared_model.settings

class FrogSettingsLoader : SettingsLoader() {

    override suspend fun save(key: String, value: String): Boolean {
        return true
    }

    override suspend fun load(key: String): String? {
        return null
    }

    override fun loadCached(key: String): String? {
        return null
    }
}
