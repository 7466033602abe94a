/*
 * Holds one setting as a string id and value, buildable from an AppSetting.
 */
package ch.zenrizo.joe.api.model

data class ReadoutSetting(
    val id: String,
    val value: String
) {
    constructor(appSetting: AppSetting) : this(
        id = appSetting.settingName,
        value = appSetting.settingValue
    )
}
