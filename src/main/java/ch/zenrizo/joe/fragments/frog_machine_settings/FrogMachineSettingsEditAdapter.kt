/*
 * Edits one setting in a RecyclerView: a combobox gets one row per option and a slider gets a
 * single row. The current choice is held in bValue. It starts from the cached stored value or the
 * default and is updated by row callbacks. save writes it back on an IO coroutine and reports
 * LOADING, then FINISHED or SAVING_ERROR, through updateLoadingState.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.databinding.FragmentAppSettingEntryBinding
import ch.zenrizo.joe.fragments.settings.LoadingState

import allatro.src.shared_model.settings.SettingCombobox
import allatro.src.shared_model.settings.SettingElement
import allatro.src.shared_model.settings.SettingSlider
import allatro.src.shared_model.settings.SettingsLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class FrogMachineSettingsEditAdapter(
    private val entry: SettingElement,
    private val settingsLoader: SettingsLoader?,
    val context: Context?,
    val coroutineScope: CoroutineScope,
    private val updateLoadingState: (loadingState: LoadingState) -> Unit
) :
    RecyclerView.Adapter<ViewHolderASDetail>() {

    // Selected option index, or the raw slider value when the slider has no options
    private var bValue = when (entry) {
        is SettingCombobox -> entry.options.getIndexOfValue(
            settingsLoader?.loadCached(entry.storageKey) ?: entry.defaultValue
        )
        is SettingSlider -> if (entry.options == null) {
            // A slider without options stores the numeric value itself, not an option index.
            entry.valueToInt(
                settingsLoader?.loadCached(entry.storageKey) ?: entry.defaultValue
            )
        } else {
            entry.options.getIndexOfValue(
                settingsLoader?.loadCached(entry.storageKey) ?: entry.defaultValue
            )
        }

        else -> 0
    }

    override fun onBindViewHolder(holder: ViewHolderASDetail, position: Int) {
        if (entry is SettingSlider) {
            // A slider has a single row, so storing the new value needs no redraw.
            holder.bind(entry, bValue) { value ->
                bValue = value
            }
        } else if (entry is SettingCombobox) {
            // For a combobox, bValue is also the position of the selected row. Notifying the old
            // position before the assignment and the new one after redraws both rows: moving from
            // option 2 to option 5 refreshes rows 2 and 5.
            holder.bind(position, entry, bValue) { value ->
                notifyItemChanged(bValue)
                bValue = value
                notifyItemChanged(bValue)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderASDetail {
        return ViewHolderASDetail(
            FragmentAppSettingEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = if (entry is SettingCombobox) {
        entry.options.items.size
    } else {
        1
    }

    fun save() {
        updateLoadingState(LoadingState.LOADING)
        coroutineScope.launch(Dispatchers.IO) {
            val success = settingsLoader?.save(
                entry.storageKey,
                when (entry) {
                    is SettingCombobox -> entry.options.getByIndex(bValue).value
                    is SettingSlider -> {
                        // This maps bValue back the same way it was built: an option index becomes
                        // the option's value, and a raw slider number goes through valueToString.
                        if (entry.options != null) {
                            entry.options.getByIndex(bValue).value
                        } else {
                            entry.valueToString(bValue)
                        }
                    }
                    else -> entry.defaultValue
                }
            )

            // success is null when settingsLoader is null, so a missing loader is also reported as
            // SAVING_ERROR.
            if (success == true) {
                updateLoadingState(LoadingState.FINISHED)
            } else {
                updateLoadingState(LoadingState.SAVING_ERROR)
            }
        }
    }
}
