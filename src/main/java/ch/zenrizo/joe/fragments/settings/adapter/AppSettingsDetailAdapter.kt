/*
 * Shows the detail list for one setting element and keeps its chosen value in bValue until save()
 * stores it. A combobox gets one row per option, and bValue is the index of the chosen option. A
 * slider gets a single row, and bValue is its integer value. Rows change bValue through the
 * callbacks set up in onBindViewHolder. save() turns bValue back into a stored string on an IO
 * coroutine and reports LOADING, then FINISHED or SAVING_ERROR, through loading.
 */
package ch.zenrizo.joe.fragments.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentAppSettingEntryBinding
import ch.zenrizo.joe.fragments.frog_machine_settings.ViewHolderASDetail
import ch.zenrizo.joe.fragments.settings.LoadingState
import allatro.src.shared_model.settings.SettingCombobox
import allatro.src.shared_model.settings.SettingElement
import allatro.src.shared_model.settings.SettingSlider
import allatro.src.shared_model.settings.SettingsLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppSettingsDetailAdapter(private val entry: SettingElement, private val settingsLoader : SettingsLoader?, val context : Context?, private val loading : (LoadingState) -> Unit) : RecyclerView.Adapter<ViewHolderASDetail>() {

    /**
     * The start value is the cached stored value, or the element's default when there is no loader
     * or no cached value. Element types other than combobox and slider start at 0.
     */
    private var bValue : Int = when(entry) {
        is SettingCombobox -> entry.options.getIndexOfValue(settingsLoader?.loadCached(entry.storageKey) ?: entry.defaultValue)
        is SettingSlider -> entry.valueToInt(settingsLoader?.loadCached(entry.storageKey) ?: entry.defaultValue)
        else -> 0
    }

    /***
     * Saves the selected value and reports the progress and result through [loading].
     */
    fun save() {
        loading.invoke(LoadingState.LOADING)
        // The loading callback after the save runs on the IO dispatcher thread. With a null
        // settingsLoader, the comparison with true fails, so the result is SAVING_ERROR.
        GlobalScope.launch(Dispatchers.IO){
            if (
                settingsLoader?.save(entry.storageKey,
                    when (entry) {
                        is SettingCombobox -> entry.options.getByIndex(bValue).value
                        is SettingSlider -> entry.valueToString(bValue)
                        else -> entry.defaultValue
                    }) == true) {
                loading.invoke(LoadingState.FINISHED)
            }
            else
                loading.invoke(LoadingState.SAVING_ERROR)
        }
    }

    fun cancel() {

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderASDetail {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_app_setting_entry, parent, false)
        return ViewHolderASDetail(FragmentAppSettingEntryBinding.bind(view))
    }

    /**
     * A combobox lists all of its options, and every other element type shows one row.
     */
    override fun getItemCount(): Int {
        return when(entry){
            is SettingCombobox -> entry.options.items.size
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: ViewHolderASDetail, position: Int) {
        // Element types other than slider and combobox leave the holder unbound.
        when(entry){
            is SettingSlider -> holder.bind(entry, bValue) { bValue = it }
            is SettingCombobox -> holder.bind(position, entry, bValue) {
                // Row positions match option indexes. Refreshing the old index before reassigning
                // and the new one after it redraws both rows. For example, moving the choice from
                // option 2 to option 5 updates rows 2 and 5.
                notifyItemChanged(bValue)
                bValue = it
                notifyItemChanged(bValue)
            }
        }
    }
}
