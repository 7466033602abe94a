package allatro.src.shared_model

import allatro.src.shared_model.settings.SettingElement

/**
 * Object to store all machinesettings
 */
class MachineSettings {
    var setting: Bank? = null
    /**
     * Keyed by storageKey.
     */
    var settings: MutableMap<String, SettingElement> =
        HashMap<String, SettingElement>() // hashmap linking a key to the describing SettingsItem
    /**
     * Builds a new list on every read, ordered by the HashMap, not by insertion.
     */
    val settingsList: List<SettingElement>
        get() = settings.values.toList()
    var isProductProgramming =
        false// true if machine is in product programming mode
    var numberOfSlotsForProductProgramming =
        0


    val isNormalOrSlotProductProgramming: Boolean
        get() = isProductProgramming || isSlotProductProgramming

    /**
     * Any count above zero means slot programming; zero or negative means not.
     */
    val isSlotProductProgramming: Boolean
        get() = numberOfSlotsForProductProgramming > 0


    fun getSetting(key: String): SettingElement? {
        return settings[key]
    }

    /**
     * A second setting with the same storageKey replaces the first.
     */
    fun addSettings(setting: SettingElement) {
        settings.put(setting.storageKey, setting)
    }
}
