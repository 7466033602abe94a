package allatro.src.shared_model.settings

import allatro.src.shared_helpers.WaterUnit

/**
 * A [SettingElement] representing a Combobox.
 *
 */
open class SettingCombobox(
    name: String,
    position: Int,
    textKey: String,
    storageKey: String,
    defaultValue: String,
    val options: Items
) : SettingElement(name, position, textKey, storageKey, defaultValue) {
    /**
     * For key "08", the stored value is mapped to its base value before lookup. An unknown value
     * or a missing text both give an empty string.
     */
    override fun toString(value: String, resourceSelector: (String) -> String?): String {
        // for the key 08 we have the special case:
        //      the value storage contains that value (no matter what unit)
        //      -> we need a base unit value here
        val option = options.getByValue(
            if(storageKey == WaterUnit.UNITS_KEY)
                WaterUnit.getBaseValue(value)
            else
                value)
        option?.let { return resourceSelector(option.textKey) ?: "" }
        return ""
    }
}
