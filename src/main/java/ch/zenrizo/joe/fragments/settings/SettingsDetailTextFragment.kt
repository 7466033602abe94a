/*
 * Lets the user rename the connected coffee machine. The view model's text is seeded from the
 * connection's machine and then kept in step with the edit field by a text watcher. On save, the
 * text is written to the in-memory machine, sent to the device for WifiFrog and MockFrog
 * connections, and stored in the local database. The screen closes right after starting those
 * writes, without waiting for them. With no connected machine it pops itself at once.
 */
package ch.zenrizo.joe.fragments.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.databinding.FragmentSettingsDetailTextBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.room.AppDatabase

import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.wifi.MockFrog
import allatro.src.connection.wifi.WifiFrog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsDetailTextFragment : Fragment() {
    private var _binding: FragmentSettingsDetailTextBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!


    val model: SettingsDetailTextViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = FragmentSettingsDetailTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // popBackStack does not stop this method. With no machine the rest still runs, but
        // model.text stays null, so the field is left empty.
        Connection.coffeeMachine?.let {
            model.text.value = it.customName
        } ?: run {
            findNavControllerOrNull(this)?.popBackStack()
        }

        (activity as? GodActivity)?.binding?.toolbar?.title =
            resources.getString(R.string.joe_smartConnectSettings_changeName_title)

        // Skipped when the text is null, e.g. when no machine is connected.
        model.text.value?.let { text ->
            binding.editTextSDT.setText(text)
        }

        // Only afterTextChanged is used. Every edit replaces model.text, so the save button reads
        // the latest field content.
        binding.editTextSDT.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                model.text.value = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

        })

        binding.saveButton.setOnClickListener {
            // If either the frog or the text is null, nothing is saved, but the screen still
            // closes below.
            Connection.frog?.let { frog ->
                model.text.value?.let { value ->
                    // The writes run in the host activity's scope, so they outlive this screen,
                    // which closes below.
                    val host = activity as? GodActivity
                    // When the activity is not a GodActivity, the fragment's own scope is used and
                    // its work is cancelled with the fragment. host is then null, so the database
                    // writes are skipped.
                    val scope = host?.lifecycleScope ?: lifecycleScope
                    when (frog) {
                        is BlueFrog -> {
                            // Updated synchronously on the main thread, before any background work
                            // starts. The Bluetooth branch stores only locally.
                            frog.coffeeMachine.customName = value
                            scope.launch(Dispatchers.IO) {
                                host?.let {
                                    val dao = AppDatabase.getDatabase(it).coffeeMachineDao()
                                    dao.updateCustomName(frog.uniqueName, value)
                                }
                            }
                        }

                        is WifiFrog -> {
                            frog.coffeeMachine.customName = value
                            // The device call comes first; the database is updated whatever its
                            // result.
                            scope.launch(Dispatchers.IO) {
                                // Can be null
                                val result = frog.adapter
                                    .setFrogName(
                                        value
                                    )

                                host?.let {
                                    val dao = AppDatabase.getDatabase(it).coffeeMachineDao()
                                    dao.updateCustomName(frog.uniqueName, value)
                                }

                                // The toast appears only while the fragment still has a context. A
                                // null result from the device selects the error message.
                                withContext(Dispatchers.Main) {
                                    context?.let { context ->
                                        if (result != null) Toast.makeText(
                                            context,
                                            resources.getString(R.string.joe_app_settings_menu_statistics_settings_email_saveSuccess),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        else Toast.makeText(
                                            context,
                                            resources.getString(R.string.joe_wiazrd_fehler),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        }

                        is MockFrog -> {
                            frog.coffeeMachine.customName = value
                            scope.launch(Dispatchers.IO) {
                                // The device result is ignored here, and no toast is shown.
                                frog.adapter.setFrogName(value)
                                host?.let {
                                    val dao = AppDatabase.getDatabase(it).coffeeMachineDao()
                                    dao.updateCustomName(frog.uniqueName, value)
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
            // Runs for every case, right after the coroutines are launched, and does not wait for
            // them to finish.
            findNavControllerOrNull(this)?.popBackStack()
        }
    }
}
