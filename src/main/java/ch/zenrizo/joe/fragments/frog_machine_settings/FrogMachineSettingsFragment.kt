/*
 * Shows the connected machine's settings as a scrolling list of rows and sends taps on to editing,
 * update or PIN dialogs. Loading goes through the base loading fragment, which reads and writes
 * the shared view model's loading flow. On success the loaded key/value map becomes rows: an
 * app-settings title, PIN, software version and name rows, then a machine section built from the
 * machine's setting descriptors. Tapping a machine setting emits its descriptor into the view
 * model's selectedSetting flow. A collector started in onViewCreated turns that into navigation to
 * the edit screen. When the connection drops or no frog exists, the fragment pops itself off the
 * back stack.
 */
package ch.zenrizo.joe.fragments.frog_machine_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.databinding.FragmentFrogMachineSettingsBinding
import ch.zenrizo.joe.fragments.connection.BaseLoadingFragment
import ch.zenrizo.joe.fragments.connection.Loading
import ch.zenrizo.joe.fragments.settings.SettingsViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.views.LoadingView
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.bluetooth.BlueFrog
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.shared_helpers.onEachCatchingCancellation
import allatro.src.shared_model.FirstConnectDialogMode
import allatro.src.shared_model.PinDialogMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn

/**
 * The loaded data is a map from a setting's storage key to its raw string value.
 */
class FrogMachineSettingsFragment : BaseLoadingFragment<Map<String, String>>() {
    companion object {
        var TAG = "FrogMachineSettingsFragment"
    }

    private var _binding: FragmentFrogMachineSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every row binder and callback
     * that touches it must run while the view exists.
     */
    private val binding get() = _binding!!

    // view model is shared via the activity to use the same data
    private val viewModel: SettingsViewModel by activityViewModels()

    override val loadingIndicator: LoadingView get() = binding.loadingIndicatorSettings
    override val loadingFlow: MutableStateFlow<Loading<Map<String, String>>> get() = viewModel.loadingDataFlow
    override fun cancelLoadingData() = viewModel.cancelDataLoading()
    override fun loadingStateCAS(
        expect: Loading<Map<String, String>>,
        update: Loading<Map<String, String>>
    ) = viewModel.loadingDataFlow.compareAndSet(expect, update)
    /**
     * Always passes null to the base class's callback, so no earlier map is offered to it as
     * existing data.
     */
    override fun existingDataHandling(updateLoadingState: (Map<String, String>?) -> Unit) = updateLoadingState(null)
    override fun onCMConnected() {}
    override fun getFrog(): Frog? = Connection.frog
    override fun onCMDisconnected() { findNavControllerOrNull()?.popBackStack() }
    override val loggingTag: String get() = TAG
    /**
     * The frog may be null here; the view model receives it as is.
     */
    override fun startLoadingData() { viewModel.load(getFrog()) }
    override fun setLoadingState(value: Loading<Map<String, String>>) { viewModel.loadingDataFlow.value = value }
    override fun onLoadingOffline(result: Map<String, String>?) {}
    override fun onLoadingSuccess(result: Map<String, String>) {
        // Null when the view is gone or its context is not a GodActivity, which makes every
        // frog-dependent row builder return null.
        val godActivity = view?.context as? GodActivity
        val frog = getFrog()
        // listOfNotNull keeps the title row at all times. For example, with no frog the list holds
        // only that title row, because the other three builders and the machine section all return
        // null.
        val entries = listOfNotNull(
            getSettingsTitleEntry(),
            getPinEntry(frog, godActivity),
            getSoftwareVersionEntry(frog, godActivity),
            getMachineNameChangeEntry(frog, godActivity),
        ) + (getMachineEntries(frog, godActivity, result) ?: emptyList<FrogMachineSettingsEntry>())
        val adapter = FrogMachineSettingsAdapter(entries)
        // A new adapter is built on each successful load, replacing any earlier rows.
        binding.recyclerViewAS.adapter = adapter
    }

    override fun onFrogIsNull() {
        findNavControllerOrNull()?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFrogMachineSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerViewAS.layoutManager = LinearLayoutManager(context)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null descriptors are skipped, so the null that onResume emits never triggers
                // navigation.
                viewModel.selectedSetting.onEachCatchingCancellation { descriptor ->
                    descriptor ?: return@onEachCatchingCancellation
                    val navController = findNavControllerOrNull()

                    val dest = R.id.action_settings_edit_destination
                    val current = R.id.frog_machine_settings_dest
                    // Passes this screen's id as the expected current destination along with the
                    // action to the edit screen.
                    navController?.navigateIfCurrentDestinationCorrect(dest, current)
                }.launchIn(this + Dispatchers.Main)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Resets the selection on every return to this screen, so a descriptor from an earlier tap
        // is replaced by null.
        viewModel.selectedSetting.tryEmit(null)
        context?.let {
            // Hides any keyboard left open by the edit screen, using the root detail view as the
            // anchor.
            GeneralUtils.hideKeyboardFrom(it, binding.parentSettingsDetailView)
        }
    }

    private fun getSettingsTitleEntry(): FrogMachineSettingsEntry {
        return FrogMachineSettingsEntry(R.string.joe_more_main_section_appsettings) { binding ->
            binding.show(false, title = true)
            binding.value(null)
        }
    }

    private fun getPinEntry(
        frog: Frog?,
        godActivity: GodActivity?
    ): FrogMachineSettingsEntry? {
        if (frog == null || godActivity == null) return null
        return FrogMachineSettingsEntry(R.string.joe_smartConnectSettings_pin) { binding ->
            binding.show(false, showSwitch = true)
            // The listener is removed before isChecked is set, so setting the value here cannot
            // fire a listener left on a recycled row.
            binding.switchASE.setOnCheckedChangeListener(null)
            binding.switchASE.isChecked = frog.requiresPin()
            // Runs in the view's coroutine scope, replaces the row's earlier collector, and moves
            // the switch whenever the PIN requirement changes.
            (binding.switchASE.tag as? Job)?.cancel()
            binding.switchASE.tag = frog.requiresPinStateFlow
                .onEachCatchingCancellation { requiresPin ->
                    binding.switchASE.isChecked = requiresPin
                }.launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
            // With no PIN set, a tap opens the PIN_1 dialog. With a PIN set, a BlueFrog gets the
            // PIN_REMOVE dialog, and any other frog type gets the first-connect dialog in
            // REMOVE_PIN mode.
            binding.onClick {
                if (!frog.requiresPin()) {
                    godActivity.showPinDialog(PinDialogMode.PIN_1)
                } else {
                    if (frog is BlueFrog) godActivity.showPinDialog(PinDialogMode.PIN_REMOVE)
                    else godActivity.showFirstConnectDialog(mode = FirstConnectDialogMode.REMOVE_PIN)
                }
            }
        }
    }

    private fun getSoftwareVersionEntry(
        frog: Frog?,
        godActivity: GodActivity?
    ): FrogMachineSettingsEntry? {
        return if (frog == null || godActivity == null) null
        else FrogMachineSettingsEntry(R.string.joe_globalSettings_softwareVersion) { binding ->
            binding.show(false)
            // Shows the version string reported by the frog; a tap opens the pre-update screen.
            binding.value(frog.frogVersionString)
            binding.onClick {
                val navC = findNavControllerOrNull()
                val fromId = R.id.smart_connect_before_update_dest
                val currentId = R.id.frog_machine_settings_dest
                navC?.navigateIfCurrentDestinationCorrect(fromId, currentId)
            }
        }
    }

    private fun getMachineNameChangeEntry(
        frog: Frog?,
        godActivity: GodActivity?
    ): FrogMachineSettingsEntry? {
        return if (frog == null || godActivity == null) null
        else FrogMachineSettingsEntry(R.string.joe_smartConnectSettings_changeName_menu) { binding ->
            binding.show()
            // Shows the machine's custom name; a tap opens the text detail screen to change it.
            binding.value(frog.coffeeMachine.customName)
            binding.onClick {
                val navC = findNavControllerOrNull()
                val fromId = R.id.settings_detail_text_dest
                val currentId = R.id.frog_machine_settings_dest
                navC?.navigateIfCurrentDestinationCorrect(fromId, currentId)
            }
        }
    }

    private fun getMachineEntries(
        frog: Frog?,
        godActivity: GodActivity?,
        settingsMap: Map<String, String>?
    ): List<FrogMachineSettingsEntry>? {
        if (frog == null || godActivity == null) return null
        // A null settings list or settingsList leaves list null. Descriptors are ordered by their
        // position field before rows are made.
        val list = frog.coffeeMachine.machineSettings?.settingsList
            ?.sortedBy { it.position }
            ?.map { descriptor ->
                val settingTitle = getStringByKey(godActivity.resources, descriptor.textKey)
                FrogMachineSettingsEntry(settingTitle) {
                    it.show()
                    it.onClick {
                        viewModel.selectedSetting.tryEmit(descriptor)
                    }
                    // A value is shown only when the loaded map has an entry under the
                    // descriptor's storage key.
                    descriptor.storageKey.let { settingsMap?.get(it) }?.let { value ->
                        val stringProvider = { stringKey: String ->
                            godActivity.resources.getString(
                                getStringByKey(godActivity.resources, stringKey)
                            )
                        }
                        // The descriptor formats the raw value itself. stringProvider lets it turn
                        // any string key into localized text through the same key-to-resource
                        // lookup.
                        it.value(descriptor.toString(value, stringProvider))
                    }
                }
            }
        // An empty or missing list returns null, so a machine section title never appears without
        // rows under it. Otherwise the title row is placed before the sorted rows.
        return if (list.isNullOrEmpty()) null
        else listOf(
            FrogMachineSettingsEntry(R.string.joe_settings_machine_title) { binding ->
                binding.show(false, title = true)
                binding.value(null)
            }
        ) + list
    }
}
