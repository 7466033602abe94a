/*
 * Abstract key-value settings store. Subclasses supply the raw load, save and cached lookup, and
 * the overloads add default-value fallback and SettingElement lookup on top of them.
 */
package allatro.src.shared_model.settings

abstract class SettingsLoader{

    abstract  suspend fun load(key:String):String?

     suspend fun load(key:String,defaultValue:String)=
        load(key)?:defaultValue


     /**
      * Falls back to the setting's defaultValue when the stored value is null.
      */
     suspend fun load(setting: SettingElement)=
        load(setting.storageKey,setting.defaultValue)

    abstract suspend fun save(key:String, value:String):Boolean

    abstract fun loadCached(key: String):String?

    suspend fun loadOnErrorNull(setting: SettingElement)=
        load(setting.storageKey)

    open fun reset() {}
}
