package allatro.src.shared_model.settings

/**
 * Internal item for a combobox setting.
 *
 */
class Item(val name: String, val textKey: String, val value: String)
