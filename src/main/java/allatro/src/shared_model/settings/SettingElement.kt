package allatro.src.shared_model.settings

/**
 * Abstract setting (storage) element for coffee machine.
 *
 */
abstract class SettingElement(
    val name: String,
    val position: Int,
    val textKey: String,
    val storageKey: String,
    val defaultValue: String
) {
    /**
     * Renders a stored value as display text. resourceSelector maps a text key to a string, or to
     * null when the text is missing.
     */
    abstract fun toString(value: String, resourceSelector: (String) -> String?): String
}
