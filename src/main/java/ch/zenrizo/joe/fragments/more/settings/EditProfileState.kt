/*
 * Holds which profile options are shown and which app setting, if any, is selected; null means no
 * setting is selected.
 */
package ch.zenrizo.joe.fragments.more.settings

import ch.zenrizo.joe.api.model.AppSetting
import ch.zenrizo.joe.constants.OptionsAppSetting

data class EditProfileState(
    val currentOptions: OptionsAppSetting,
    val selectedAppSetting: AppSetting?
)
