/*
 * Shows the progress of a Wi-Fi firmware update and an optional milk cooler update, then navigates
 * to a result screen. Status messages arrive on a shared Rx subject. The subscriber opened in
 * onStart turns each status into LiveData writes on the view model, and sometimes feeds the next
 * status back into the same subject to move the sequence on. Observers registered in onViewCreated
 * react to those writes by toggling spinners and check marks, opening or closing the confirm
 * dialog, and navigating away. A view model timer is restarted on progress and cancelled in
 * onStop, on abort and on completion.
 */
package ch.zenrizo.joe.fragments.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.databinding.FragmentSmartConnectUpdatingBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.update.view_model.SmartConnectWIFIViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.utils.extensions.showToast
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.Disposable
import allatro.src.connection.Subjects
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.bluetooth.model.Update.DfuUpdateMessage
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import allatro.src.connection.enums.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@AndroidEntryPoint
class SmartConnectWiFiUpdatingFragment : Hilt_SmartConnectWiFiUpdatingFragment() {

    private val viewModel: SmartConnectWIFIViewModel by viewModels()
    /**
     * Supplies coffeeMachineConnectionState, which is observed in onViewCreated to start the milk
     * cooler update or restart machine discovery.
     */
    private val godViewModel: GodActivityViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentSmartConnectUpdatingBinding? = null
    /**
     * Null means no active subscription, so onStart subscribes once per start and onStop disposes
     * the subscription and clears it.
     */
    private var disposable: Disposable? = null

    /**
     * Throws if read while _binding is null, that is, outside the view's lifetime.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSmartConnectUpdatingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment instance may live
        // on.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The toast and pop run in a coroutine dispatched to Dispatchers.Main, so the calls below
        // still run during this resume.
        if (!Connection.haveConnection()) {
            showNotConnectedToCoffeeMachine()
        }

        viewModel.startFrogConnection()
        // Refreshes the first two stage indicators from the current LiveData values, so a
        // returning screen shows the state already reached.
        displayDfuStarted()
        displayConnected()
    }

    override fun onStart() {
        super.onStart()

        // Started on every start and cancelled in onStop. Progress events cancel and reschedule
        // it, so it measures the time since the last event.
        viewModel.scheduleTimer()

        // Prevents a second subscription if onStart runs again before onStop has cleared the
        // handle.
        if (disposable == null) {
            // Writes use postValue, which hands the value to the main thread, because the emitting
            // thread is not fixed here.
            disposable = Subjects.wifiFrogUpdateSubject.subject.subscribe { dfuMessage ->
                Logger.logAdvanced(TAG, "WiFi Update StatusCode= ${dfuMessage.status}  Percentage= ${dfuMessage.percentage}")

                when (dfuMessage.status) {
                    // Each early stage pushes the next status into the same subject, so one
                    // CONNECTED event leads on to DFU_STARTED and then to INIT_SENT.
                    DfuUpdateMessage.STATUS_CONNECTED -> {
                        viewModel.isConnectedToSmartConnect.postValue(true)
                        Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_DFU_STARTED))
                    }
                    DfuUpdateMessage.STATUS_DFU_STARTED -> {
                        viewModel.isDfuStarted.postValue(true)
                        Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_INIT_SENT))
                    }
                    DfuUpdateMessage.STATUS_INIT_SENT -> {
                        viewModel.isInitialPacketSent.postValue(true)
                    }
                    // Restarting the timer on every progress value keeps it from expiring while
                    // data is still flowing.
                    DfuUpdateMessage.STATUS_UPDATE -> {
                        viewModel.frogUpdateProgress.postValue(dfuMessage.percentage)
                        viewModel.cancelTimer()
                        viewModel.scheduleTimer()
                    }
                    // A false value makes the showConfirmUpdateDialog observer pop the confirm
                    // dialog if it is on screen.
                    DfuUpdateMessage.STATUS_CONFIRMED -> {
                        viewModel.showConfirmUpdateDialog.postValue(false)
                    }
                    DfuUpdateMessage.STATUS_MILK_COOLER_UPDATE -> {
                        var scheduleNewTimer = false

                        // Only an explicit false takes this branch. A null value falls through to
                        // the else branch. Emitting MILK_CONNECTED sets isThereAnyMilkCooler to
                        // true, so the next cooler status takes the else branch.
                        if (viewModel.isThereAnyMilkCooler.value == false) {
                            Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_MILK_CONNECTED, 0f))
                            scheduleNewTimer = true
                        } else {
                            // Marks the connection stage as done if no CONNECTED status was seen
                            // before cooler progress began.
                            if (viewModel.isConnectedToSmartConnect.value != true)
                                Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_CONNECTED))

                            viewModel.milkCoolerUpdatePercentage.postValue(dfuMessage.percentage)

                            // A negative percentage such as -1 still updates the display, but the
                            // running timer is left untouched.
                            if (dfuMessage.percentage >= 0) scheduleNewTimer = true
                        }

                        if (scheduleNewTimer) {
                            viewModel.cancelTimer()
                            viewModel.scheduleTimer()
                        }
                    }
                    // With a cooler, the machine connection is dropped. The
                    // coffeeMachineConnectionState observer then waits for a reconnect to start
                    // the cooler update. Without a cooler, or when the value is null, the update
                    // is finished here.
                    DfuUpdateMessage.STATUS_VALIDATE -> {
                        viewModel.isDataValidated.postValue(true)

                        if (viewModel.isThereAnyMilkCooler.value == true) {
                            Connection.disconnect()
                            showMilkCoolerViews()
                        }
                        else displayUpdateFinishedSuccessfully()
                    }
                    // Marks the update as failed through the view model, and the isUpdateFailed
                    // observer then navigates to the result screen.
                    DfuUpdateMessage.STATUS_ABORT -> {
                        viewModel.showConfirmUpdateDialog.postValue(false)
                        viewModel.cancelTimer()
                        viewModel.updateFailed()
                    }
                    // Nothing is shown when the fragment has no activity. Pressing OK emits ABORT,
                    // so a failed download ends on the same failure path.
                    DfuUpdateMessage.STATUS_DOWNLOAD_FAILED -> {
                        activity?.let {
                            val dialog = GenericFragmentDialog.newInstance(
                                description = getString(R.string.joe_smartConnectSettings_softwareUpdate_download_failed),
                                rightOptionText = getString(R.string.joe_general_ok)
                            )

                            dialog.onRightOptionClicked = {
                                Subjects.wifiFrogUpdateSubject.onNext(DfuUpdateMessage(DfuUpdateMessage.STATUS_ABORT))
                            }

                            dialog.show(
                                it.supportFragmentManager,
                                "genericFragment"
                            )
                        }
                    }
                    // Setting showConfirmUpdateDialog to true makes its observer open the confirm
                    // dialog. The timer is restarted while the user decides.
                    DfuUpdateMessage.FILE_DOWNLOADED -> {
                        viewModel.isFileDownloaded.postValue(true)
                        viewModel.showConfirmUpdateDialog.postValue(true)
                        displayFirmwareDownloadFinish()
                        viewModel.cancelTimer()
                        viewModel.scheduleTimer()
                    }
                    DfuUpdateMessage.STATUS_UPDATE_COMPLETED -> {
                        displayUpdateFinishedSuccessfully()
                        viewModel.cancelTimer()
                    }
                    // A null progress counts as 0. For example, 98.5 stops the timer but keeps
                    // this screen, while 100 finishes the update.
                    DfuUpdateMessage.STATUS_MILK_NOT_CONNECTED -> {
                        viewModel.cancelTimer()

                        if ((viewModel.frogUpdateProgress.value ?: 0f) >= 100) {
                            displayUpdateFinishedSuccessfully()
                        }
                    }
                    DfuUpdateMessage.STATUS_MILK_CONNECTED -> {
                        viewModel.isThereAnyMilkCooler.postValue(true)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops status delivery while the fragment is not started. Clearing the handle lets the
        // next onStart subscribe again.
        disposable?.dispose()
        disposable = null

        // Pairs with scheduleTimer in onStart.
        viewModel.cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they are removed with the view. When
        // registered, they receive the current value, which redraws the indicators after the view
        // is recreated.
        viewModel.isDfuStarted.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isDfuStarted= $it")
            displayDfuStarted()
        }

        viewModel.isInitialPacketSent.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isInitialPacketSent= $it")
            displayInitialPackageSent()
        }

        viewModel.isDataValidated.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isDataValidated= $it")
            displayValidated()
        }

        viewModel.isUpdateFailed.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isUpdateFailed= $it")
            displayUpdateFailed()
        }

        viewModel.isThereAnyMilkCooler.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isThereAnyMilkCooler= $it")
            showMilkCoolerViews()
        }

        viewModel.milkCoolerUpdatePercentage.observe(viewLifecycleOwner) {
            displayMilkCoolerUpdateUpdate(it)
        }

        viewModel.isUpdateFailed.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isUpdateFailed= $it")
            displayUpdateFailed()
        }

        viewModel.isConnectedToSmartConnect.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isConnectedToSmartConnect= $it")
            displayConnected()
        }

        viewModel.isFileDownloaded.observe(viewLifecycleOwner) {
            Logger.logAdvanced(TAG, "isFileDownloaded= $it")
            displayFirmwareDownloadFinish()
        }

        viewModel.frogUpdateProgress.observe(viewLifecycleOwner) {
            displayFrogUpdate(it)
        }

        // A true value opens the confirm dialog. A false value pops only when the dialog is the
        // current destination, so this screen itself is not popped.
        viewModel.showConfirmUpdateDialog.observe(viewLifecycleOwner) {
            if (it) {
                val navController = findNavControllerOrNull(this)
                navController?.navigateSafely(R.id.confirm_update_dialog_dest)
            } else {
                val navController = findNavControllerOrNull(this)

                val navigateAway = navController != null &&
                        navController.currentDestination != null &&
                        navController.currentDestination!!.id == R.id.confirm_update_dialog_dest

                if (navigateAway) {
                    findNavControllerOrNull(this)?.popBackStack()
                }
            }
        }

        // After validation, a reconnect to the machine stops scanning, starts the cooler update
        // and stops the timer. The flag tells the view model to stop repeating discovery. A
        // disconnect restarts discovery.
        godViewModel.coffeeMachineConnectionState.observe(viewLifecycleOwner) { connectionState ->
            val isDataValidated = viewModel.isDataValidated.value
            Logger.logAdvanced(TAG, "WiFi Update CM ConnectionState $connectionState  isDataValidated= $isDataValidated")

            when (connectionState) {
                ConnectionState.CONNECTED -> {
                    if (viewModel.isDataValidated.value == true) {
                        ScanManager.getInstance().stop()
                        viewModel.startMilkCoolerUpdate()
                        viewModel.cancelTimer()
                        viewModel.isCmDiscoverRepeatCancelled = true
                    }
                }
                ConnectionState.DISCONNECTED -> viewModel.startCoffeeMachineDiscovery()
                else -> { }
            }
        }
    }

    /**
     * Uses the same pattern as the other display helpers: read the LiveData value and set the
     * views on the main thread. A null value matches neither false nor true, so both views are
     * hidden.
     */
    private fun displayConnected() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBarConnecting.visibility =
                if (viewModel.isConnectedToSmartConnect.value == false) View.VISIBLE else View.INVISIBLE
            binding.connectedSmartConnectIv.visibility =
                if (viewModel.isConnectedToSmartConnect.value == true) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * A false value shows the spinner and true shows the check mark; null hides both.
     */
    private fun displayDfuStarted() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBarDFU.visibility =
                if (viewModel.isDfuStarted.value == false) View.VISIBLE else View.INVISIBLE
            binding.dfuProcessIv.visibility =
                if (viewModel.isDfuStarted.value == true) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Shows the download spinner until isFileDownloaded becomes true, then shows the check mark.
     */
    private fun displayFirmwareDownloadFinish() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBarDownloading.visibility =
                if (viewModel.isFileDownloaded.value == false) View.VISIBLE else View.INVISIBLE
            binding.softDownloadedIv.visibility =
                if (viewModel.isFileDownloaded.value == true) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Values of 0 or less are ignored. A value of 99.96 displays "100 %" and also shows the
     * validating spinner, while 99.5 displays "100 %" without the spinner.
     */
    private fun displayFrogUpdate(percentage: Float) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (percentage > 0) {
                binding.updatePercentageTV.isVisible = true
                binding.updatePercentageTV.text = "${percentage.roundToInt()} %"

                if (percentage >= 99.95)
                    showValidatingSpinner()
            }
        }
    }

    /**
     * Has no spinner of its own; the check mark appears only when the value is true.
     */
    private fun displayInitialPackageSent() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.initialPackageIv.visibility =
                if (viewModel.isInitialPacketSent.value == true) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Shows two decimals, so 42.5 becomes "42.50 %". The format uses the default locale, so the
     * decimal separator can be a comma. The update finishes only at 100 or more with a cooler
     * present.
     */
    private fun displayMilkCoolerUpdateUpdate(percentage: Float) {
        lifecycleScope.launch(Dispatchers.Main) {

            binding.milkCoolerPercentageTV.isVisible = true
            binding.milkCoolerPercentageTV.text = "${String.format("%.02f", percentage)} %"

            if (percentage >= 100 && viewModel.isThereAnyMilkCooler.value == true) {
                displayUpdateFinishedSuccessfully()
            }
        }
    }

    /**
     * Goes to the result screen with updateStatus false, only while this screen is current and
     * isUpdateFailed is true.
     */
    private fun displayUpdateFailed() {
        lifecycleScope.launch(Dispatchers.Main) {
            val navController = findNavControllerOrNull(this@SmartConnectWiFiUpdatingFragment)

            val navigateAway = navController != null &&
                    navController.currentDestination != null &&
                    navController.currentDestination!!.id == R.id.smart_connect_updating_dest

            if (navigateAway && viewModel.isUpdateFailed.value == true) {
                val bundle = bundleOf(
                    "updateStatus" to false,
                    "frogType" to true
                )

                val navControllerTemp = findNavControllerOrNull(this@SmartConnectWiFiUpdatingFragment)

                if (navControllerTemp != null) {
                    // Receives both the action and the destination it must start from.
                    navControllerTemp.navigateIfCurrentDestinationCorrect(
                        R.id.action_smart_connect_after_update_dest,
                        R.id.smart_connect_updating_dest,
                        bundle
                    )
                }
            }
        }
    }

    /**
     * Several statuses lead here. The current-destination check turns later calls into no-ops once
     * this screen is no longer current.
     */
    private fun displayUpdateFinishedSuccessfully() {
        lifecycleScope.launch(Dispatchers.Main) {
            val navController = findNavControllerOrNull(this@SmartConnectWiFiUpdatingFragment)

            val navigateAway = navController != null &&
                    navController.currentDestination != null &&
                    navController.currentDestination!!.id == R.id.smart_connect_updating_dest

            if (navigateAway) {
                val bundle = bundleOf(
                    "updateStatus" to true,
                    "frogType" to true
                )

                val navControllerTemp = findNavControllerOrNull(this@SmartConnectWiFiUpdatingFragment)

                if (navControllerTemp != null) {
                    navControllerTemp.navigateIfCurrentDestinationCorrect(
                        R.id.action_smart_connect_after_update_dest,
                        R.id.smart_connect_updating_dest,
                        bundle
                    )
                }
            }
        }
    }

    /**
     * Showing the check mark hides the validating spinner, including one turned on earlier by
     * showValidatingSpinner.
     */
    private fun displayValidated() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.validateIv.visibility =
                if (viewModel.isDataValidated.value == true) View.VISIBLE else View.INVISIBLE
            binding.progressBarValidating.visibility =
                if (viewModel.isDataValidated.value == false) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Shown only when isThereAnyMilkCooler is true; false or null hides the section.
     */
    private fun showMilkCoolerViews() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.milkCoolerCL.visibility =
                if (viewModel.isThereAnyMilkCooler.value == true) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Leaves the screen after telling the user there is no connection.
     */
    private fun showNotConnectedToCoffeeMachine() {
        lifecycleScope.launch(Dispatchers.Main) {
            context?.showToast(resources.getString(R.string.joe_connection_noConnection_forTheFirstTime), Toast.LENGTH_SHORT)
            findNavControllerOrNull(this@SmartConnectWiFiUpdatingFragment)?.popBackStack()
        }
    }

    /**
     * Only shows the spinner. displayValidated hides it again once isDataValidated is true.
     */
    private fun showValidatingSpinner() {
        lifecycleScope.launch(Dispatchers.Main) { binding.progressBarValidating.isVisible = true }
    }

    companion object {
        /**
         * Log tag passed to every Logger.logAdvanced call in this class.
         */
        const val TAG = "SmartConnectWiFiUpdatingFragment"
    }
}
