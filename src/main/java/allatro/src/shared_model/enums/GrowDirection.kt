/*
 * Lists growth directions: any, toward top-left, or toward bottom-right.
 */
package allatro.src.shared_model.enums

enum class GrowDirection {
    ANY,
    TOP_LEFT,
    BOTTOM_RIGHT
}
