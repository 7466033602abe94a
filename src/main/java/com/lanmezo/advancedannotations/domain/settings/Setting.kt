package com.lanmezo.advancedannotations.domain.settings

/**
 * How a drop is drawn: its SVG frames (fragments with #COLOR and #STROKE placeholders), the hot
 * point that sits on the position (fractions of the size), its size in units and, for animated
 * ones, the frame period in milliseconds.
 */
data class Setting(
    val svgs: List<SVG>,
    val hotPointX: Float,
    val hotPointY: Float,
    val width: Int,
    val height: Int,
    val period: Int?,
) {
    data class SVG(val content: String)
}

/** The plain pointer: a ring centred on the position. */
val pointerSetting = Setting(
    listOf(Setting.SVG("<circle cx=\"24\" cy=\"24\" r=\"20\" fill=\"#COLOR\" fill-opacity=\"0.2\" stroke=\"#COLOR\" stroke-width=\"4\"/>")),
    0.5f,
    0.5f,
    48,
    48,
    null,
)
