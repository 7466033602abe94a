package allatro.src.shared_model.settings

import allatro.src.shared_helpers.toHexString

/**
 * A [SettingElement] representing a Slider with range from [min] to [max] where each tick represent a [step].
 *
 * @param name name of the setting
 * @param textKey key for text of the setting
 * @param unitTextKey key for table text of the unit for display
 * @param storageKey key in the database
 * @param defaultValue default value as string
 * @param min minimum value that can be selected
 * @param max maximum value that can be selected
 * @param step step tick of the setting
 * @param options optional list of options (for min and max values)
 */
class SettingSlider(
    name: String,
    position: Int,
    textKey: String,
    val unitTextKey: String?,
    storageKey: String,
    defaultValue: String,
    val min: Int,
    val max: Int,
    val step: Int,
    val options: Items? = null
) : SettingElement(name, position, textKey, storageKey, defaultValue) {
    fun toString(value: Int, resourceSelector: (String) -> String?): String {
        // Without a unit text, the result keeps a trailing space, e.g. 30 gives "30 ".
        return "${value} ${unitTextKey?.let { resourceSelector(it) } ?: ""}"
    }

    override fun toString(value: String, resourceSelector: (String) -> String?): String {
        // check if a range label exists and take this name
        options?.getByValue(value)?.let { return it.name }

        // Stored values are hex strings, e.g. "1E" shows as 30 followed by the unit text. Non-hex
        // input throws NumberFormatException.
        val parsed = value.toInt(16)

        return "${parsed} ${unitTextKey?.let { resourceSelector(it) } ?: ""}"
    }

    fun valueToInt(value: String): Int {
        // This uses the same base-16 parse as toString, e.g. "0A" gives 10.
        return value.toInt(16)
    }

    fun valueToString(value: Int): String {
        return value.toHexString()
    }
}
