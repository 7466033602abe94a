package allatro.src.shared_model.product

/**
 * Setting slider is designed for receiving a range of values to display in a slider.
 */
class SettingSlider(
    name:String,
    textKey: String,
    pArgument: String,
    positionUI:Int,
    value: ValueRange,
    val sliderType: SliderType,
    val mask: String?,
    val unitTextKey: String?
):Setting<ValueRange>(name, textKey, pArgument, positionUI, value) {

    /**
     * The type is fixed at construction because sliderType is a val.
     */
    enum class SliderType {
        StepSlider,
        ItemSlider
    }
}
