/*
 * Defines the app's fixed color palette as top-level Compose Color constants, each built from a
 * 32-bit ARGB literal whose top byte is alpha, so FF is opaque and 00 is fully transparent. There
 * is no state here. ThemeKt's dark palette reads some of these values. Several names hold the same
 * value, so changing one hex literal does not change its twins.
 */
package ch.zenrizo.joe.compose.theme

import androidx.compose.ui.graphics.Color

val generic_background = Color(0xFF0A0A0A)
val generic_cards = Color(0xFF1C1C1E)
val generic_strokes = Color(0xFF38383A)
val generic_icons = Color(0xFF757575)
val generic_greyText = Color(0xFF9A9DA6)
/**
 * Same value as beige, menu_support and color_mtrl_textinput_default_box_stroke_color, but each is
 * a separate constant that must be edited on its own.
 */
val generic_cockpit = Color(0xFF967D53)
val generic_menuBackground = Color(0xFF161616)

val bordeaux = Color(0xFF681B3B)
val bordeaux_pressed = Color(0xFF510B28)
val bordeaux_selected = Color(0xFF550727)
val burgundy = Color(0xFF6D0136)
val redwood = Color(0xFF6D210B)

val yellow_dark = Color(0xFFDE9500)
val yellow = Color(0xFFFFBE00)
val orange = Color(0xFFE96219)
val orange_selected = Color(0xFFB24A12)
val orange_pressed = Color(0xFF943907)

val blue = Color(0xFF0970B3)
val blue_pressed = Color(0xFF065080)
val blue_light = Color(0xFF96C8F0)

val green = Color(0xFF0A5C33)
/**
 * Same RGB as green with alpha 0x80 (128/255), so it draws at about half opacity over whatever
 * lies behind it.
 */
val green_disabled = Color(0x800A5C33)
val green_pressed = Color(0xFF012E18)
val green_selected = Color(0xFF102E1F)
val green_software = Color(0xFF135C2D)

val black = Color(0xFF000000)
/**
 * Alpha 0xBF is 191/255, about 75% opaque black.
 */
val black_transparent = Color(0xBF000000)
/**
 * Alpha 0x8C is 140/255, about 55% opaque black.
 */
val black_transparent_hard = Color(0x8C000000)
val beige = Color(0xFF967D53)
val beige_pressed = Color(0xFF705C3C)
val brown = Color(0xFF684A15)
val brown_pressed = Color(0xFF4B340C)
/**
 * Uses the RGB of brown_pressed, not brown, with alpha 0x93 (147/255, about 58%).
 */
val brown_disabled = Color(0x934B340C)
val grey = Color(0xFF8B909B)
val grey_noble = Color(0xFF4A5864)
val grey_noble_pressed = Color(0xFF414F5E)
val grey_pressed = Color(0xFF353D45)
val grey_transparent = Color(0x8C645D5D)
/**
 * The RGB of grey_4 at alpha 0xC8 (200/255, about 78%).
 */
val grey_transparent_2 = Color(0xC84F4F4E)
val grey_1 = Color(0xFF2D2729)
val grey_2 = Color(0xFF3D3D3C)
val grey_3 = Color(0xFF4A4A49)
val grey_4 = Color(0xFF4F4F4E)
val grey_5 = Color(0xFF707070)
val grey_6 = Color(0xFFA0A0A0)
val grey_7 = Color(0xFFCECECE)
val grey_8 = Color(0xFFD6D3D3)
val grey_9 = Color(0xFFF1F1F1)
val grey_segmented_selected = Color(0xFF646467)

val red = Color(0xFFC31824)
val red_pressed = Color(0xFF71070F)

val chrome = Color(0xFF5D6672)

/**
 * An alpha byte of 00 makes this fully transparent whatever the RGB bytes are.
 */
val invisible = Color(0x00000000)

val infoOnlyAlerts = Color(0xFFD1ECF1)

/**
 * Same value as white, which ThemeKt's palette uses for every on-color.
 */
val text = Color(0xFFFFFFFF)
val white = Color(0xFFFFFFFF)
val statistic_first = Color(0xFFC7843A)
val statistic_second = Color(0xFFB26C34)
val statistic_third = Color(0xFFF3C684)
val statistic_forth = Color(0xFFA6C9EA)
val statistic_green = Color(0xFF319F49)
val statistic_red = Color(0xFFE30612)
val statistic_orange = Color(0xFFFF630F)
val statistic_selected = Color(0xFF776342)
val statistic_list = Color(0xFF05FFFF)

/**
 * Each menu color repeats an earlier constant as an independent copy: menu_order = bordeaux,
 * menu_recipe = brown, menu_maintenance = blue, menu_shop = grey_1, menu_connection = grey_noble,
 * menu_settings = green, menu_information = grey and menu_support = beige.
 */
val menu_order = Color(0xFF681B3B)
val menu_recipe = Color(0xFF684A15)
val menu_maintenance = Color(0xFF0970B3)
val menu_shop = Color(0xFF2D2729)
val menu_shop_pressed = Color(0xFF191818)
val menu_connection = Color(0xFF4A5864)
val menu_settings = Color(0xFF0A5C33)
val menu_information = Color(0xFF8B909B)
val menu_support = Color(0xFF967D53)

val diagram_blue = Color(0xFF9EC6DF)
val diagram_brown = Color(0xFF928068)
val diagram_brown_light = Color(0xFFB8AB99)
val diagram_beige = Color(0xFFDCD5CB)

/**
 * preselect_coldbrew equals blue_light, and preselect_sweetfoam equals yellow.
 */
val preselect_coldbrew = Color(0xFF96C8F0)
val preselect_extrashot = Color(0xFF80471C)
val preselect_double = Color(0xFF4D8A63)
val preselect_powder = Color(0xFFC14C22)
val preselect_sweetfoam = Color(0xFFFFBE00)
val preselect_lightbrew = Color(0xFF311800)

val color_primary = Color(0xFF3F51B5)
val color_primary_dark = Color(0xFF303F9F)
val color_accent = Color(0xFFFF4081)
val color_mtrl_textinput_default_box_stroke_color = Color(0xFF967D53)

val switch_green = Color(0xFF4CD964)

val to_remove = Color(0xFF000000)
