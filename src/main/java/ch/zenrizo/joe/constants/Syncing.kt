/*
 * Names the two app settings and registers each with its allowed string values, the string
 * resource shown for each value, and a default, all keyed by setting name.
 */
package ch.zenrizo.joe.constants

import ch.zenrizo.joe.R
import allatro.src.shared_helpers.WaterUnit

const val APP_SETTINGS_NAME_COUNTDOWN = "COUNTDOWN"
const val APP_SETTINGS_NAME_UNITS = "UNITS"

/**
 * Integer form of the "-1" countdown option; the options map keys are strings, so a stored value
 * needs converting before it can equal this.
 */
const val MANUAL_COUNTDOWN = -1

/**
 * Each map key repeats its entry's own key field, so a lookup by setting name returns the matching
 * OptionsAppSetting; countdown defaults to "5" and units to the ML value.
 */
val appSettingNamesToOptionsMap = mapOf(
    APP_SETTINGS_NAME_COUNTDOWN to OptionsAppSetting(
        key = APP_SETTINGS_NAME_COUNTDOWN,
        title = R.string.joe_app_settings_countdown_title,
        defaultOption = "5",
        options = mapOf(
            "-1" to R.string.joe_338, // Manually
            "0" to R.string.joe_app_settings_countdown_off,
            "1" to R.string.joe_app_settings_countdown_one,
            "3" to R.string.joe_app_settings_countdown_three,
            "5" to R.string.joe_app_settings_countdown_five,
            "10" to R.string.joe_app_settings_countdown_ten,
        )
    ),
    APP_SETTINGS_NAME_UNITS to OptionsAppSetting(
        key = APP_SETTINGS_NAME_UNITS,
        title = R.string.joe_app_settings_menu_units,
        defaultOption = WaterUnit.ML.appSettingsValue,
        options = mapOf(
            WaterUnit.ML.appSettingsValue to R.string.joe_6,
            WaterUnit.OZ.appSettingsValue to R.string.joe_7,
        )
    )
)
