/*
 * Backs a settings screen: settingsFlow exposes stored settings keyed by name, newSelection
 * updates the chosen setting held in editProfileState, and saveSetting then writes that selection
 * to the repository.
 */
package ch.zenrizo.joe.fragments.more.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.zenrizo.joe.api.repositories.AppSettingsRepository
import ch.zenrizo.joe.api.repositories.UserPreferencesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map

@HiltViewModel
class MoreMenuSettingsViewModel @Inject constructor(
    val userPreferencesRepository: UserPreferencesRepository,
    private val appSettingsRepository: AppSettingsRepository
) : ViewModel() {
    var editProfileState = mutableStateOf<EditProfileState?>(null)

    /**
     * If two settings share a settingName, associateBy keeps the later one in the list.
     */
    val settingsFlow = appSettingsRepository.settings.map {
        it.associateBy { instance -> instance.settingName }
    }

    fun saveSetting(onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch (Dispatchers.IO) {
            // With no edit state or no selected setting, nothing is saved and onSuccess is never
            // called.
            val selectedAppSetting = editProfileState.value?.selectedAppSetting ?: return@launch

            appSettingsRepository.editSettingInDatabase(listOf(selectedAppSetting))

            // The callback runs only after the database write returns and is switched to the main
            // thread so it can touch UI.
            withContext(Dispatchers.Main) {
                onSuccess?.invoke()
            }
        }
    }
}

fun MutableState<EditProfileState?>.newSelection(settingValue: String) {
    // A null state stays null, so a selection made before editProfileState is set is dropped.
    value = value?.copy(selectedAppSetting = value?.selectedAppSetting?.edit(settingValue = settingValue))
}
