/*
 * Lists the settings that belong to the given loader: regular entries first, then custom entries.
 * The runtime type of the loader picks both lists. Regular rows are bound with the loader, the
 * loading callback and navigate. Custom rows with a switch lambda are bound so that they return an
 * observer Job, and the other custom rows navigate to a display element. Only the latest observer
 * Job is kept, and cancelJob stops it.
 */
package ch.zenrizo.joe.fragments.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.constants.AppSettings
import ch.zenrizo.joe.constants.FrogSettings
import ch.zenrizo.joe.fragments.settings.LoadingState
import ch.zenrizo.joe.model.SettingDisplayElement
import allatro.src.connection.common.Connection
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.MachineSettingsLoader
import allatro.src.shared_model.settings.SettingElement
import allatro.src.shared_model.settings.SettingsLoader
import kotlinx.coroutines.Job

class SettingsOverviewAdapter(
    private val settingsLoader: SettingsLoader,
    private val loading: (LoadingState) -> Unit,
    val navigate : (SettingElement) -> Unit,
    private val navigateToDisplayElement: (SettingDisplayElement) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Machine settings are sorted by their position field. The list is empty when there is no
     * coffee machine or no settings list. Loaders other than the app or machine type fall back to
     * FrogSettings.
     */
    private val entries = when (settingsLoader) {
        is AppSettingsLoader -> AppSettings.entries.values.toList()
        is MachineSettingsLoader -> Connection.coffeeMachine?.machineSettings?.settingsList?.sortedBy { x -> x.position }
            ?: listOf()
        else -> FrogSettings.entries
    }
    /**
     * Machine settings have no custom rows.
     */
    private val custom = when (settingsLoader) {
        is AppSettingsLoader -> AppSettings.custom
        is MachineSettingsLoader -> listOf()
        else -> FrogSettings.custom
    }

    /**
     * Holds only the observer from the most recently bound switch row.
     */
    private var frogPinObserverJob : Job? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_app_setting_entry, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return entries.size + custom.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Custom rows follow the regular entries. For example, with 4 entries, position 5 maps to
        // custom[1].
        if (position < entries.size)
            holder.bind(entries[position], settingsLoader, loading, navigate)
        else if (custom[position - entries.size].switchLambda != null) {
            // The previous observer is cancelled before it is replaced, so rebinding does not
            // leave an earlier job running untracked.
            frogPinObserverJob?.cancel()
            frogPinObserverJob = holder.bind(custom[position - entries.size])
        }
        else
            holder.bind(custom[position - entries.size], navigateToDisplayElement)
    }

    /***
     * Cancel the observer job of the Frog-Pin switch
     */
    fun cancelJob(){
        // Clearing the reference after cancelling makes later calls do nothing.
        frogPinObserverJob?.cancel()
        frogPinObserverJob = null
    }
}
