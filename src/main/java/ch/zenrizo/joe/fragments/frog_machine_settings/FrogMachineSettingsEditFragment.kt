/*
 * Screen that edits the setting currently selected in the activity-scoped SettingsViewModel. With
 * a frog connection, it builds the edit adapter from the first replayed selectedSetting and sets
 * the toolbar title from that setting's text key. The save button starts the save and navigates
 * up. Without a connection, the screen pops itself off the back stack. The binding is valid only
 * between onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.databinding.FragmentSettingsDetailBinding
import ch.zenrizo.joe.fragments.settings.SettingsViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getStringByKey

import allatro.src.connection.common.Connection

@StabilityInferred(parameters = 0)
class FrogMachineSettingsEditFragment : Fragment() {

    private var _binding: FragmentSettingsDetailBinding? = null

    /**
     * This getter throws if it is used outside the view's lifetime.
     */
    private val binding get() = _binding!!
    private val model: SettingsViewModel by activityViewModels()
    private var adapter: FrogMachineSettingsEditAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from keeping the destroyed view alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Connection.frog?.let { fm ->
            model.selectedSetting.replayCache.getOrNull(0)?.let { setting ->
                adapter = FrogMachineSettingsEditAdapter(
                    entry = setting,
                    settingsLoader = fm.settingsLoader,
                    context = this.context,
                    coroutineScope = model.viewModelScope,
                    updateLoadingState = { loadingState ->
                        model.updateLoading(loadingState)
                    }
                )
                (activity as? GodActivity)?.binding?.toolbar?.let {
                    it.title = getString(getStringByKey(resources, setting.textKey))
                }
            }
            binding.recyclerViewASDetail.adapter = adapter
            binding.recyclerViewASDetail.layoutManager = LinearLayoutManager(context)

            binding.saveButton.setOnClickListener {
                adapter?.save()
                // Navigation happens right away; it does not wait for the save result.
                findNavControllerOrNull()?.navigateUp()
            }
        } ?: findNavControllerOrNull()?.popBackStack()
    }
}
