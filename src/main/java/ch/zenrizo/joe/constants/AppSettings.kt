/*
 * Declares the app's settings in two forms: stored preferences, keyed by id in entries, and a
 * fixed list of menu entries in custom, some of which navigate when invoked. Each stored setting
 * carries its own options and default, with a preference key built from its id. getCountDown reads
 * the cached countdown choice through AppSettingsLoader and maps it back to one of those options.
 */
package ch.zenrizo.joe.constants

import androidx.navigation.findNavController

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.SettingDisplayElement

import allatro.src.bluetooth.Context
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.Item
import allatro.src.shared_model.settings.Items
import allatro.src.shared_model.settings.SettingCombobox
import allatro.src.shared_model.settings.SettingSwitch

object AppSettings {

    /**
     * These ids serve both as the keys of entries and as the suffix of each setting's preference
     * key.
     */
    const val COUNTDOWN = "COUNTDOWN"
    const val UNITS = "UNITS"

    /**
     * Option values are two-digit strings so that getCountDown can parse them in base 10, and the
     * countdown default "03" matches the value of the 3s option.
     */
    val entries = mapOf(
        COUNTDOWN to SettingCombobox(
            COUNTDOWN,
            0,
            "app_settings_menu_countdown",
            "PREFERENCE_KEY_$COUNTDOWN",
            "03",
            Items(
                listOf(
                    Item("0s","app_settings_countdown_off","00"),
                    Item("1s", "app_settings_countdown_one", "01"),
                    Item("3s", "app_settings_countdown_three", "03"),
                    Item("5s", "app_settings_countdown_five", "05"),
                    Item("10s", "app_settings_countdown_ten", "10")
                )
            )
        ),
        UNITS to SettingSwitch(
            UNITS,
            1,
            "app_settings_menu_units",
            "PREFERENCE_KEY_$UNITS",
            "00",
            Items(
                listOf(
                    Item("ml","6","00"),
                    Item("oz", "7", "01")
                )
            )
        )
    )

    /**
     * Entries with a lambda act when invoked and receive a Context; the others carry only text, a
     * string or a privacy flag.
     */
    val custom = listOf(
        // Version
        SettingDisplayElement(
            textKey = R.string.joe_app_settings_menu_software_version,
            lambda = fun(context: Context) {
                // The safe cast means nothing happens when the Android context is not a
                // GodActivity.
                context.androidContext.let { androidContext ->
                    (androidContext as? GodActivity)?.findNavController(R.id.my_nav_host_fragment)
                        ?.navigateSafely(R.id.version_dest)
                }
            }
        ),
        // Imprint
        SettingDisplayElement(
            textKey = R.string.joe_app_settings_menu_imprint,
            stringKey = R.string.joe_app_settings_imprint_text,
        ),
        // Data Protection
        SettingDisplayElement(
            textKey = R.string.joe_app_settings_menu_data_protection,
            isPrivacy = true,
        ),
        // Terms
        SettingDisplayElement(
            textKey = R.string.joe_app_settings_menu_terms,
            isPrivacy = false,
        ),
        // Divider
        SettingDisplayElement(textKey = null),
        // App Cache
        SettingDisplayElement(
            textKey = R.string.joe_app_settings_menu_app_cache,
            lambda = fun(context: Context) {
                context.androidContext.let { androidContext ->
                    (androidContext as? GodActivity)?.findNavController(R.id.my_nav_host_fragment)
                        ?.navigateSafely(R.id.delete_cache_dest)
                }
            }
        )
    )

    // Reads the cached countdown setting, defaulting to 3 when it is not available
    fun getCountDown(): Long {
        // If "05" is cached, it matches the 5s option and parses to 5; with no loader instance, no
        // cached value or no matching option, the result is 3.
        val countDown = entries[COUNTDOWN]?.let { combobox ->
            AppSettingsLoader.getInstance()?.loadCached(combobox.storageKey)
                ?.let { combobox.options.getByValue(it) }
                ?.value?.toInt(10)
        } ?: 3
        return countDown.toLong()
    }
}
