/*
 * An ItemArgument describing a slider's position, min and max bounds, step, unit, mask and
 * SliderType.
 */
package allatro.src.shared_model

import allatro.src.shared_model.product.ItemArgument

class Slider: ItemArgument() {
    var pos: Int = 0;
    var min: Int = 0;
    var max: Int = 0;
    var step: Int = 0;
    var textUnit: Int = 0;
    var mask: String = "";
    var sliderType: SliderType? = null;

    enum class SliderType{
        StepSlider,
        ItemSlider
    }
}
