/*
 * An ItemArgument holding a selected position and a read string.
 */
package allatro.src.shared_model

import allatro.src.shared_model.product.ItemArgument

class ComboBox : ItemArgument() {
    var pos: Int = 0;
    var read: String = "";
}
