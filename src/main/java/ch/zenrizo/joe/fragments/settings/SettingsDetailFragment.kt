/*
 * Lists the detail settings of the element selected in the shared SettingsViewModel through an
 * AppSettingsDetailAdapter in a RecyclerView. The toolbar title comes from that element's textKey.
 * The activity menu is replaced by a single save action. Choosing save lets the adapter persist
 * its values and then pops back to the previous screen. Loading-state changes from the adapter
 * reach the view model only when its settingsLoader is a MachineSettingsLoader.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.fragments.settings.adapter.AppSettingsDetailAdapter
import ch.zenrizo.joe.helpers.getStringByKey
import allatro.src.shared_model.settings.MachineSettingsLoader

class SettingsDetailFragment : Fragment() {
    /**
     * Stays null when no element is selected; the list then shows nothing and save does nothing.
     */
    private var adapter: AppSettingsDetailAdapter? = null
    private val model: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_settings_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.selected?.let {
            // The callback forwards the adapter's loading state, filtered by the loader type
            // checked inside it.
            adapter = AppSettingsDetailAdapter(it, model.settingsLoader, context) { isLoading: LoadingState ->
                if (model.settingsLoader is MachineSettingsLoader) {
                    model.updateLoading(isLoading)
                }
            }
            (activity as? GodActivity?)?.findViewById<TextView>(R.id.toolbar_title)
                ?.setText(resources.getString(resources.getStringByKey(it.textKey)))
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewASDetail).also {
            it?.adapter = adapter
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewASDetail).also {
            it?.layoutManager = LinearLayoutManager(context)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items that other menu owners added, so only the save item
        // remains.
        menu.clear()
        inflater.inflate(R.menu.toolbar_menu_save, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.toolbar_menu_item_save -> {
                // Save runs before navigating away; the back stack is popped even if the adapter
                // is null.
                adapter?.save()
                findNavController().popBackStack()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }
        }
    }
}
