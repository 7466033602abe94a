/*
 * Shows the progress of a firmware update run over Bluetooth Low Energy and leaves for a result
 * screen when it succeeds or fails. Status messages from the view model's dfuMessageStatus are
 * turned into LiveData flags on that view model with postValue. Separate observers on each flag
 * then redraw one spinner and check icon pair by reading the flag's current value. Success is
 * reached by STATUS_UPDATE_COMPLETED, or by the coffee machine reporting CONNECTED once data is
 * validated. Failure paths navigate with updateStatus false or pop the back stack. Progress and
 * download messages restart the view model's idle timer, and the success and abort paths cancel
 * it.
 */
package ch.zenrizo.joe.fragments.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.databinding.FragmentSmartConnectUpdatingBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.update.view_model.SmartConnectBLEViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.utils.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.connection.enums.ConnectionState
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Hilt injects this fragment through the generated Hilt_ base class, so the view models below can
 * receive injected dependencies.
 */
@AndroidEntryPoint
class SmartConnectBLEUpdatingFragment : Hilt_SmartConnectBLEUpdatingFragment() {

    companion object {
        private const val TAG = "SmartConnectBLEUpdatingFragment"
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: FragmentSmartConnectUpdatingBinding? = null
    /**
     * Throws a NullPointerException if read while _binding is null, so it may only be used while
     * the view exists.
     */
    private val binding: FragmentSmartConnectUpdatingBinding
        get() = _binding!!
    /**
     * Scoped to this fragment, so flags such as isFrogConnectionStarted outlive a configuration
     * change and the connection is not started twice.
     */
    private val viewModel by viewModels<SmartConnectBLEViewModel>()
    /**
     * activityViewModels() shares the activity's instance with this fragment.
     */
    private val godViewModel by activityViewModels<GodActivityViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmartConnectUpdatingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * onResume runs on every return to the foreground, so the flag makes the connection start
     * happen at most once per view model instance.
     */
    override fun onResume() {
        super.onResume()

        Logger.logAdvanced(TAG, "isFrogConnectionStarted ${viewModel.isFrogConnectionStarted}")
        if (!viewModel.isFrogConnectionStarted) {
            viewModel.isFrogConnectionStarted = true
            viewModel.startFrogConnection()
            // The connection check comes right after starting; with no coffee machine connection,
            // the user is told and the screen is left at once.
            if (!Connection.haveConnection()) {
                showNotConnectedToCoffeeMachine()
            }
        }
    }

    private fun showNotConnectedToCoffeeMachine() {
        // Runs on the main dispatcher because both the toast and the back-stack pop touch UI and
        // navigation state.
        lifecycleScope.launch(Dispatchers.Main) {
            context?.showToast(
                resources.getString(R.string.joe_connection_noConnection_forTheFirstTime),
                Toast.LENGTH_SHORT
            )
            findNavControllerOrNull()?.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The message is destructured into status and progress; statuses not listed below are
        // ignored.
        viewModel.dfuMessageStatus.observe(viewLifecycleOwner) { (status, progress) ->
            when (status) {
                DfuUpdateMessage.STATUS_CONNECTED -> {
                    // postValue delivers the value later on the main thread, and the
                    // isConnectedToSmartConnect observer below then redraws.
                    viewModel.isConnectedToSmartConnect.postValue(true)
                }
                DfuUpdateMessage.STATUS_DFU_STARTED -> {
                    viewModel.isDfuStarted.postValue(true)
                }
                DfuUpdateMessage.STATUS_INIT_SENT -> {
                    viewModel.isInitialPacketSent.postValue(true)
                }
                DfuUpdateMessage.STATUS_UPDATE -> {
                    // Each progress message calls cancelTimer and then scheduleTimer, so the idle
                    // deadline moves forward as long as data keeps arriving.
                    viewModel.frogUpdateProgress.postValue(progress)
                    // when we see the update status the idle timer is resetted.
                    viewModel.cancelTimer()
                    viewModel.scheduleTimer()
                }
                DfuUpdateMessage.STATUS_VALIDATE -> {
                    viewModel.isDataValidated.postValue(true)
                    viewModel.rescheduleTimer()

                    //when we start of validate the scan is getting stopped and started again
                    ScanManager.getInstance().stop()
                    // The scan is stopped and started again with the argument 30000 (30 * 1000)
                    // once validation begins.
                    ScanManager.getInstance().start(30 * 1000)
                }
                DfuUpdateMessage.STATUS_ABORT -> {
                    // Abort cancels the idle timer; posting isUpdateFailed true lets its observer
                    // navigate to the failure result.
                    viewModel.cancelTimer()
                    viewModel.isUpdateFailed.postValue(true)
                }
                DfuUpdateMessage.FILE_DOWNLOADED -> {
                    viewModel.isFileDownloaded.postValue(true)
                    // The direct call may still read the old isFileDownloaded value, since
                    // postValue has not landed yet. The isFileDownloaded observer calls it again
                    // with the new value, which gives the final state.
                    displayFirmwareDownloadFinish()
                    // when we see the update status the idle timer is resetted.
                    viewModel.cancelTimer()
                    viewModel.scheduleTimer()
                }
                DfuUpdateMessage.STATUS_UPDATE_COMPLETED -> {
                    Logger.logAdvanced(TAG, "STATUS_UPDATE_COMPLETED - Show updated successfully.")
                    // when this state is reached, the update is done. We cancel the timer.
                    displayUpdateFinishedSuccessfully()
                    viewModel.cancelTimer()
                }
            }
        }

        // These observers fire for any value, including false. Each display method reads the
        // flag's current value rather than the value passed in.
        viewModel.isDfuStarted.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isDfuStarted $it")
            displayDfuStarted()
        }
        viewModel.isInitialPacketSent.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isInitialPacketSent $it")
            displayInitialPackageSent()
        }
        viewModel.isDataValidated.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isDataValidated $it")
            displayValidated()
        }
        viewModel.lockingFailedStatus.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "Acquiring the lock for the CM failed $it")
            // when we could not retrieve the lock on the Coffee Machine, we want to leave the updating
            displayUpdateFailed()
        }

        // This observer is the normal route to the failure result after STATUS_ABORT or
        // viewModel.updateFailed().
        viewModel.isUpdateFailed.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isUpdateFailed $it")
            displayUpdateFailed()
        }
        viewModel.isConnectedToSmartConnect.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "displayConnected $it")

            displayConnected()
        }
        viewModel.isFileDownloaded.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isFileDownloaded $it")
            displayFirmwareDownloadFinish()
        }
        // In the case of downloadFailed === true the only option the user has is to press OK which will
        // put the soft update into failure mode
        viewModel.downloadFailed.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "downloadFailed $it")
            if (it) {
                // The dialog is shown only for true, and only while the fragment is attached to an
                // activity.
                activity?.let { activity ->
                    val genericDialog = GenericFragmentDialog.newInstance(
                        description = getString(R.string.joe_smartConnectSettings_softwareUpdate_download_failed),
                        rightOptionText = getString(R.string.joe_general_ok)
                    )
                    // The callback is set before show, so the OK press is handled whenever the
                    // dialog appears.
                    genericDialog.onRightOptionClicked = {
                        viewModel.updateFailed()
                    }
                    // The dialog uses the activity's fragment manager rather than a child manager
                    // of this fragment.
                    genericDialog.show(activity.supportFragmentManager, "genericFragment")
                }
            }
        }

        viewModel.frogUpdateProgress.observe(viewLifecycleOwner) {
            Logger.debug(TAG, "percent: $it")
            displayFrogUpdate(it)
        }

        // in order to determain weater an update is finished, we need to know that we both validated the DFU update
        // and we need to know that we are able to establish a conneciton to the CM again
        godViewModel.coffeeMachineConnectionState.observe(viewLifecycleOwner) {
            // Both conditions are needed: a CONNECTED state before validation, or a null or false
            // isDataValidated, does nothing here.
            if (it == ConnectionState.CONNECTED && viewModel.isDataValidated.value == true) {

                ScanManager.getInstance().stop()
                // restart the coffee machine once it is reachable again after the validation
                GlobalScope.launch {
                    Connection.frog?.adapter?.restartCoffeeMachine()
                }

                // Completion can be reached here as well as from STATUS_UPDATE_COMPLETED. Both
                // paths call displayUpdateFinishedSuccessfully.
                displayUpdateFinishedSuccessfully()
                viewModel.cancelTimer()
            }
        }
    }

    private fun displayUpdateFailed() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Acts only when isUpdateFailed is true. When it is false or null, calling this method
            // does nothing.
            if (viewModel.isUpdateFailed.value == true) {
                val view = view
                if (view != null) {
                    // view.post runs the navigation after the current main-thread work instead of
                    // inside it.
                    view.post {
                        // updateStatus false tells the result screen the update failed. frogType
                        // is false on both result paths here.
                        val bundle = bundleOf("updateStatus" to false, "frogType" to false)
                        findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                            R.id.action_smart_connect_after_update_dest,
                            R.id.smart_connect_ble_updating_dest, bundle
                        )
                    }
                } else {
                    // in the case where the view might be already destroyed we simply pop the BackStack
                    findNavControllerOrNull()?.popBackStack()
                }
            }
        }
    }

    private fun displayUpdateFinishedSuccessfully() {
        lifecycleScope.launch(Dispatchers.Main) {
            val bundle = bundleOf("updateStatus" to true, "frogType" to false)
            // Navigates with the after-update action, passing this updating screen's destination
            // id together with the bundle.
            findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                R.id.action_smart_connect_after_update_dest,
                R.id.smart_connect_ble_updating_dest, bundle
            )
        }
    }

    /**
     * Shows the validating spinner before validation is reported. displayValidated hides it again
     * once isDataValidated is true.
     */
    private fun showValidatingSpinner() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBarValidating.visibility = View.VISIBLE
        }
    }

    private fun displayConnected() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Example: when the flag is false, the spinner is VISIBLE and the check is INVISIBLE.
            // When it is true, the spinner is INVISIBLE and the check is VISIBLE. When it is still
            // null, both are INVISIBLE.
            val progressVisibility =
                if (viewModel.isConnectedToSmartConnect.value == false) View.VISIBLE else View.INVISIBLE
            // Visibility is written only when it differs from the current value.
            if (binding.progressBarConnecting.visibility != progressVisibility) {
                binding.progressBarConnecting.visibility = progressVisibility
            }
            binding.connectedSmartConnectIv.visibility =
                if (viewModel.isConnectedToSmartConnect.value == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
        }
    }

    private fun displayFirmwareDownloadFinish() {
        lifecycleScope.launch(Dispatchers.Main) {
            val progressVisibility =
                if (viewModel.isFileDownloaded.value == false) View.VISIBLE else View.INVISIBLE
            if (binding.progressBarDownloading.visibility != progressVisibility) {
                binding.progressBarDownloading.visibility = progressVisibility
            }
            binding.softDownloadedIv.visibility = if (viewModel.isFileDownloaded.value == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    private fun displayDfuStarted() {
        lifecycleScope.launch(Dispatchers.Main) {
            val progressVisibility =
                if (viewModel.isDfuStarted.value == false) View.VISIBLE else View.INVISIBLE
            if (binding.progressBarDFU.visibility != progressVisibility) {
                binding.progressBarDFU.visibility = progressVisibility
            }
            binding.dfuProcessIv.visibility = if (viewModel.isDfuStarted.value == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    private fun displayInitialPackageSent() {
        lifecycleScope.launch(Dispatchers.Main) {
            // This step has no spinner, only the check icon, which appears when
            // isInitialPacketSent is true.
            binding.initialPackageIv.visibility =
                if (viewModel.isInitialPacketSent.value == true) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun displayValidated() {
        lifecycleScope.launch(Dispatchers.Main) {
            val progressVisibility =
                if (viewModel.isDataValidated.value == false) View.VISIBLE else View.INVISIBLE
            if (binding.progressBarValidating.visibility != progressVisibility) {
                binding.progressBarValidating.visibility = progressVisibility
            }
            binding.validateIv.visibility = if (viewModel.isDataValidated.value == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    private fun displayFrogUpdate(percentage: Float) {
        lifecycleScope.launch(Dispatchers.Main) {
            // Progress of 0 or below leaves the percentage label as it is, so it stays hidden
            // until the first positive value arrives.
            if (percentage > 0) {
                binding.updatePercentageTV.visibility = View.VISIBLE
                binding.updatePercentageTV.text = "${percentage.roundToInt()} %"

                // if the update has finished, we show a different spinner
                if (percentage >= 99.95f) {
                    showValidatingSpinner()
                }
            }
        }
    }
}
