/*
 * Shows a loading indicator while a fragment-scoped view model runs a Blufi connection using the
 * SSID, nickname, PIN and password held in the activity-scoped shared view model, then navigates
 * to a success or error screen. A connection starts on view creation only when the view model
 * reports it is not already connecting. Each callback status is mapped to an OnboardingState. A
 * GATT error is retried after a pause while retries remain; any other outcome is stored as the
 * shared final state before navigating.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiConnectionBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.BlufiConnectionViewModel
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.OnboardingState
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import allatro.src.connection.bluetooth.interfaces.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BlufiConnectionFragment :
    BaseOnboardingFragment<FragmentBlufiConnectionBinding>(false) {

    private val blufiViewModel: BlufiConnectionViewModel by viewModels()
    /**
     * Activity-scoped, so the onboarding values are shared with other fragments of the same
     * activity.
     */
    private val sharedViewModel: SharedOnboardingViewModel by activityViewModels()

    companion object {
        const val TAG: String = "BlufiConnectionFragment"
    }

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBlufiConnectionBinding {
        return FragmentBlufiConnectionBinding.inflate(inflater, container, false)
    }

    override fun setButtonClickListeners() {

    }

    /**
     * Runs for every callback status, including one that leads to a retry.
     */
    private fun cancelJobs() {
        Logger.logAdvanced(TAG, "connection job canceled")
        blufiViewModel.job?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadingIndicator.show(view)
        // If isBlufiConnecting holds null, the block is skipped and no connection starts.
        blufiViewModel.isBlufiConnecting.value?.let { isConnecting ->
            Logger.logAdvanced(TAG, "isBlufiConnecting: $isConnecting")
            if (!isConnecting) {
                blufiViewModel.startConnection(
                    sharedViewModel.getFormattedWiFiSSID(),
                    sharedViewModel.coffeeMachineNickName,
                    sharedViewModel.coffeeMachinePIN,
                    sharedViewModel.homeWifiPassword
                )
            }
        }

        // Null statuses are ignored, and the observer lives only as long as the fragment's view.
        blufiViewModel.blufiConnectionCallBack.observe(viewLifecycleOwner) { callBackStatus ->
            callBackStatus?.let {
                val state = OnboardingState.fromCode(it)
                Logger.logAdvanced(TAG, "blufiConnectionCallBack status: $state")
                cancelJobs()

                // The counter lives in the view model, so each GATT error decrements it until it
                // reaches zero. The next GATT error then takes the else branch.
                if (state == OnboardingState.ERROR_GATT_CONNECTION && blufiViewModel.retryGattConnection > 0) {
                    blufiViewModel.retryGattConnection--
                    Logger.logAdvanced(TAG, "GATT remaining retries ${blufiViewModel.retryGattConnection}")
                    // wait before retrying the GATT connection
                    lifecycleScope.launch {
                        // Runs in the fragment's lifecycleScope, so the 5000 ms wait and the
                        // restart are cancelled if the fragment is destroyed.
                        delay(5000)
                        blufiViewModel.startConnection(
                            sharedViewModel.getFormattedWiFiSSID(),
                            sharedViewModel.coffeeMachineNickName,
                            sharedViewModel.coffeeMachinePIN,
                            sharedViewModel.homeWifiPassword
                        )
                    }
                } else {
                    blufiViewModel.isBlufiConnecting.postValue(false)
                    sharedViewModel.finalState = state
                    // A raw code of 0 picks the success action and any other code the error
                    // action. blufi_connection_dest is passed as the destination expected to be
                    // current.
                    findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                        if (callBackStatus == 0) {
                            R.id.action_blufi_successful_connection_dest
                        } else {
                            R.id.action_blufi_error_connection_dest
                        },
                        R.id.blufi_connection_dest
                    )
                }
            }
        }
    }

}
