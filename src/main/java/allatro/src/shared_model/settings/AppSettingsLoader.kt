/*
 * Single shared loader whose save and load calls go to lambdas passed to init; getInstance returns
 * null until init runs and again after clear.
 */
package allatro.src.shared_model.settings

class AppSettingsLoader private constructor(private val saveAction: (key : String, value : String) -> Boolean,
                                            private val loadAction :(key : String) -> String
) : SettingsLoader(){

    override suspend fun save(key: String, value: String): Boolean {
        return saveAction(key, value)
    }

    override suspend fun load(key: String): String {
        return loadAction(key)
    }

    /**
     * Calls the same load lambda as load, directly and without suspending.
     */
    override fun loadCached(key: String): String {
        return loadAction(key)
    }

    companion object {
        private var instance:AppSettingsLoader? = null
        fun getInstance() = instance

        private fun setInstance(loader : AppSettingsLoader?){
            instance = loader
        }

        fun init(saveAction: (key : String, value : String) -> Boolean,
                 loadAction :(key : String) -> String){
            // Each call replaces any earlier instance.
            setInstance(AppSettingsLoader(saveAction, loadAction))
        }

        fun clear() = setInstance(null)


    }
}
