/*
 * Deprecated argument that indexes OldItem entries by value, case-insensitively, and turns its
 * hexadecimal value string into a byte; defaultValue just aliases value.
 */
package allatro.src.shared_model.product

import allatro.src.shared_model.base.BaseArgumentAbstract
import java.util.Locale

@Deprecated(message = "old code")
open class ItemArgument :BaseArgumentAbstract () {

    /**
     * Parses value as hexadecimal and keeps the low 8 bits, so "ff" gives -1; a non-hex value
     * throws NumberFormatException.
     */
    override fun valueToByte(): Byte {
        return Integer.parseInt(value, 16).toByte()
    }

    var ispModeRead: Boolean = false

    var name:String = ""
    override var text: String = ""
    override var argument: String = ""
    override var progressAdjust: String = ""
    override var value: String = ""

    var required:Boolean? = true

    /**
     * True for zero or one item.
     */
    fun isEmpty() = items.isEmpty() || items.size <= 1

    fun addItem(item: OldItem)
    {
        // A later item whose value differs only in case replaces the earlier one.
        items[item.value.lowercase(Locale.getDefault())] = item
    }

    fun getItem(value:String): OldItem? {
        return items[value.lowercase(Locale.getDefault())]
    }

    fun getItems(): List<OldItem> = ArrayList(items.values)

    var defaultValue: String
        get() = this.value
        set(value) { this.value = value }

    private var items: HashMap<String, OldItem> = HashMap()

    fun setItems(items: HashMap<String, OldItem>) {
        this.items = items
    }
}
