/*
 * Holds a setting's key, integer title, default and allowed values, and builds new AppSetting
 * records from them.
 */
package ch.zenrizo.joe.constants

import ch.zenrizo.joe.api.model.AppSetting

data class OptionsAppSetting(
    val key: String,
    val title: Int,
    val defaultOption: String,
    val options: Map<String, Int>
) {
    /**
     * Leaves uid null and stamps the current time; settingValue falls back to defaultOption when
     * omitted.
     */
    fun newAppSetting(userId: String, settingValue: String = defaultOption): AppSetting {
        return AppSetting(
            uid = null,
            userId = userId,
            timestamp = System.currentTimeMillis(),
            settingName = key,
            settingValue = settingValue
        )
    }
}
