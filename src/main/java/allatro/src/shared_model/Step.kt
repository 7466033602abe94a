/*
 * One process step; all its text fields start empty.
 */
package allatro.src.shared_model

import allatro.src.shared_model.base.BaseArgumentAbstract

class Step: BaseArgumentAbstract() {

    override var value: String = ""
    override var argument: String = ""
    override var text: String = ""
    var picture: String = ""
    override var progressAdjust: String = ""

    var acceptCommand: String = ""
    var name: String = ""

    override fun valueToByte(): Byte {
        // Parses value as a decimal Int and keeps the low eight bits, so 300 becomes 44;
        // non-numeric text throws NumberFormatException.
        return value.toInt().toByte()
    }
}
