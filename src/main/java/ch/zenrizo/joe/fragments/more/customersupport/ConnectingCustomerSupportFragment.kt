/*
 * Shows a Compose loading screen while a customer support call is set up, and uses dialogs to
 * start the call with or without a machine readout. On first view creation, the dialog shown
 * depends on whether Connection.frog is set. Each dialog answer either calls startCall, which
 * passes the view model this fragment's own dialogs as callbacks, or closes support. Between
 * onStart and onStop the fragment is registered with Universal. An ENDED scenario event, or a
 * resume with no ongoing scenario, leads to showEndCall.
 */
package ch.zenrizo.joe.fragments.more.customersupport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import com.lanmezo.universal.Universal
import com.lanmezo.universal.scenario.Scenario
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection
import allatro.src.connection.common.ScanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.midanex.sdk.event.Event

/**
 * Milliseconds the end-call message stays on screen before the fragment pops back; 2000 gives two
 * seconds.
 */
const val END_CALL_DELAY = 2000L
@JvmField
val END_CALL_MESSAGE = R.string.joe_digital_customer_support_endcall_message

@AndroidEntryPoint
class ConnectingCustomerSupportFragment : Hilt_ConnectingCustomerSupportFragment() {

    private val viewModel: ConnectingCustomerSupportViewModel by viewModels()

    /**
     * Pops back to more_menu_destination but keeps it (false), which removes every screen above
     * it, this one included; it does nothing when no NavController is found.
     */
    private fun closeCustomerSupport() {
        findNavControllerOrNull()?.popBackStack(R.id.more_menu_destination, false)
    }

    /**
     * True only when Universal holds a scenario whose status is not ENDED; a null scenario counts
     * as not ongoing.
     */
    private fun isLanmeZoOngoing() = Universal.scenario().get().let { scenario ->
        scenario != null && scenario.status() != Scenario.Status.ENDED
    }

    private fun showCanReadoutMachineDialog() {
        val title = getString(R.string.joe_digital_customer_support_readout_popup_title)
        val message = getString(R.string.joe_digital_customer_support_readout_popup_message)
        GenericFragmentDialog.newInstance(
            title = title,
            description = message,
            leftOptionText = getString(R.string.joe_general_no),
            rightOptionText = getString(R.string.joe_general_yes)
        ).apply {
            // Both answers start the call; the flag only tells the view model whether a readout is
            // wanted.
            onLeftOptionClicked = { startCall(withReadout = false) }
            onRightOptionClicked = { startCall(withReadout = true) }
        }.let { dialog ->
            activity?.let { dialog.show(it.supportFragmentManager, "genericFragment") }
        }
    }

    private fun showConnectionFailedDialog() {
        // Skipped when the fragment has no activity, since the dialog needs its fragment manager.
        // Here "yes" retries with a null readout flag.
        activity?.let {
            val title =
                getString(R.string.joe_digital_customer_support_no_connection_popup_title)
            val message =
                getString(R.string.joe_digital_customer_support_no_connection_popup_message)
            GenericFragmentDialog.newInstance(
                title = title,
                description = message,
                leftOptionText = getString(R.string.joe_general_no),
                rightOptionText = getString(R.string.joe_general_yes)
            ).apply {
                onLeftOptionClicked = { closeCustomerSupport() }
                onRightOptionClicked = { startCall() }
            }.show(it.supportFragmentManager, "genericFragment")
        }
    }

    private fun showEndCall() {
        // Unregisters from Universal, as onStop does, so this fragment stops receiving scenario
        // events before the close sequence runs.
        stopCall()
        lifecycleScope.launch(Dispatchers.IO) {
            // Setting the end-call message also removes the cancel action, because onCreateView
            // passes cancel = null for it, and it lets onResume restart this sequence.
            viewModel.updateConnectionString(R.string.joe_digital_customer_support_endcall_message)
            ScanManager.getInstance().start()
            delay(END_CALL_DELAY)
            // Navigation is switched back to the main thread from the IO dispatcher after the
            // delay.
            withContext(Dispatchers.Main) {
                closeCustomerSupport()
            }
        }
    }

    private fun showNoConnectedMachineDialog() {
        val title =
            getString(R.string.joe_digital_customer_support_readout_want_connect_popup_title)
        val message =
            getString(R.string.joe_digital_customer_support_readout_want_connect_popup_message)
        GenericFragmentDialog.newInstance(
            title = title,
            description = message,
            leftOptionText = getString(R.string.joe_general_no),
            rightOptionText = getString(R.string.joe_general_yes)
        ).apply {
            onLeftOptionClicked = { startCall(withReadout = false) }
            // Order matters: the pop runs first, so connection_dest is pushed on top of the more
            // menu and not above this screen.
            onRightOptionClicked = {
                // Exit customer support and go to connection menu
                closeCustomerSupport()
                findNavControllerOrNull()?.navigateSafely(R.id.connection_dest)
            }
        }.let { dialog ->
            activity?.let { dialog.show(it.supportFragmentManager, "genericFragment") }
        }
    }

    /**
     * A null withReadout is passed on unchanged. The method references let the view model show
     * this fragment's dialogs when connecting fails or no machine is connected.
     */
    private fun startCall(withReadout: Boolean? = null) {
        viewModel.startConnecting(
            setWithReadout = withReadout,
            showConnectionFailedDialog = ::showConnectionFailedDialog,
            showNoConnectedMachineDialog = ::showNoConnectedMachineDialog
        )
    }

    private fun stopCall() {
        Universal.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, tying it
            // to the fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Cancel is offered for every message except the end-call one, so the timed close
                // can't be cut short; before any message is set, currentMessage is null.
                DCSLoadingScreen(
                    currentMessage = viewModel.currentConnectionString.value?.let { stringResource(it) },
                    cancel = if (viewModel.currentConnectionString.value != R.string.joe_digital_customer_support_endcall_message) {
                        { closeCustomerSupport() }
                    } else null
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Null means no call has started, so the dialogs from onViewCreated still decide what
        // happens. Any other message means a call was under way. Events are not received while
        // stopped, so a scenario that ended meanwhile is detected here by polling
        // isLanmeZoOngoing.
        when (viewModel.currentConnectionString.value) {
            null -> {
                // no-op
            }

            R.string.joe_digital_customer_support_endcall_message -> {
                showEndCall()
            }

            else -> {
                if (!isLanmeZoOngoing()) {
                    showEndCall()
                }
            }
        }
    }

    @Event
    @Suppress("UNUSED")
    fun onScenarioStatusEvent(event: Scenario.StatusEvent) {
        Logger.debug(TAG, "onScenarioStatusEvent: ${event.status().name}")
        // Only ENDED acts; other statuses are just logged.
        when (event.status()) {
            Scenario.Status.ENDED -> {
                showEndCall()
            }

            else -> {
                // no-op
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopCall in onStop, so onScenarioStatusEvent can fire only while the
        // fragment is started.
        Universal.register(this)
    }

    override fun onStop() {
        stopCall()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.currentConnectionString.value == null) {
            // Only deal with those dialogs when the call starts
            // Otherwise we are after read call and those dialogs have been shown already
            if (Connection.frog != null) {
                // With Connection.frog set, the user chooses whether to include a readout;
                // otherwise they are offered to connect a machine first.
                showCanReadoutMachineDialog()
            } else {
                showNoConnectedMachineDialog()
            }
        }
    }

    companion object {
        private const val TAG = "ConnectingCustomerSupportFragment"
    }
}
