/*
 * Mutable per-argument flag saying whether the argument is disabled; it starts as false.
 */
package allatro.src.shared_model.product

class ProductArgumentState {
    var isDisabled: Boolean = false
        set(isDisabled) {
            field = isDisabled
        }
}
