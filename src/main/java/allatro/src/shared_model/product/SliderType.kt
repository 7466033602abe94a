/*
 * The two slider kinds: one moves by steps, the other moves through items.
 */
package allatro.src.shared_model.product

enum class SliderType {
    StepSlider, ItemSlider
}
