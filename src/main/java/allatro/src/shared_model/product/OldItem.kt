/*
 * Copies text, argument, name and value from another OldItem, and reads its value back as a byte.
 */
package allatro.src.shared_model.product

import allatro.src.shared_model.base.BaseArgumentAbstract

class OldItem(item: OldItem) : BaseArgumentAbstract() {

    override var text = ""
    override var argument = ""
    var name = ""
    override var value = ""
    override var progressAdjust: String= ""

    init {
        text = item.text
        argument = item.argument
        name = item.name
        value = item.value
    }

    /**
     * value is parsed as a decimal Int and then truncated to its low 8 bits, so "300" gives 44; a
     * non-numeric or empty value makes toInt throw NumberFormatException.
     */
    override fun valueToByte(): Byte {
        return value.toInt().toByte()
    }

}
