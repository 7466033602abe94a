/*
 * Adds nothing to SettingCombobox; every constructor argument is passed through unchanged.
 */
package allatro.src.shared_model.settings

class SettingSwitch(name: String, position: Int, textKey: String, storageKey: String, defaultValue: String,
                    options: Items
) : SettingCombobox(name, position, textKey, storageKey, defaultValue, options)
