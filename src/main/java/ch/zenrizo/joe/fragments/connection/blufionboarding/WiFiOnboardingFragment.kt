/*
 * Runs the Wi-Fi onboarding step of the connection flow. Each time the fragment resumes, it reads
 * the credentials and machine details from the activity-scoped shared view model and starts
 * onboarding on its own view model. Every state that view model emits is collected while the
 * fragment is resumed. Each state is stored back in the shared view model and then routed to the
 * success screen, the error screen or the manual-entry screen. Collection is set up in onCreate,
 * so it is already registered when onResume starts onboarding.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiConnectionBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.OnboardingState
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.WiFiOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.removeEnclosingQuotes
import ch.zenrizo.joe.utils.extensions.showToast
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_helpers.onEachCatchingCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

class WiFiOnboardingFragment :
    BaseOnboardingFragment<FragmentBlufiConnectionBinding>(
        false
    ) {
    /**
     * Scoped to the activity, so values entered on earlier screens are readable here, and
     * finalState stays available to the result screens after navigation.
     */
    private val sharedViewModel: SharedOnboardingViewModel by activityViewModels()

    /**
     * Scoped to this fragment, so its onboarding run lives and ends with this fragment.
     */
    internal val wifiViewModel: WiFiOnboardingViewModel by viewModels()

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentBlufiConnectionBinding {
        return FragmentBlufiConnectionBinding.inflate(inflater, container, false)
    }

    override fun setButtonClickListeners() {
    }

    /**
     * Every state is stored in finalState before routing. States matched by none of the branches,
     * such as intermediate progress, are only stored and cause no navigation.
     */
    private fun onStateChanged(state: OnboardingState) {
        Logger.debug(TAG, "state: $state")
        sharedViewModel.finalState = state
        if (state == OnboardingState.SUCCESS) {
            findNavControllerOrNull()?.navigateSafely(R.id.blufi_successful_connection_dest)
        } else if (
            state === OnboardingState.ERROR_SENDING_DATA
            || state === OnboardingState.ERROR_SENDING_PIN_NAME
            || state === OnboardingState.ERROR_NEGOTIATING_SECURITY
            || state === OnboardingState.ERROR_NOT_CONNECTED
            || state === OnboardingState.ERROR_PASSWORD_NOT_CORRECT
            || state === OnboardingState.ERROR_GATT_CONNECTION
            || state === OnboardingState.GENERAL_ERROR
            || state === OnboardingState.UNKNOWN
            || state === OnboardingState.FAILED_TO_CONNECT_TO_FROG_IN_FROG_WIFI
            || state === OnboardingState.FAILED_TO_SWITCH_BACK_TO_HOME_WIFI
            || state === OnboardingState.FAILED_TO_FIND_FROG_IN_HOME_WIFI
        ) {
            findNavControllerOrNull()?.navigateSafely(R.id.blufi_error_connection_dest)
        } else if (state === OnboardingState.FAILED_TO_CONNECT_TO_FROG_WIFI) {
            // On the first automatic failure, the flow switches to manual credential entry. Once
            // manual mode is set, the same failure goes to the error screen instead.
            if (sharedViewModel.manualWiFiOnboarding) {
                findNavControllerOrNull()?.navigateSafely(R.id.blufi_error_connection_dest)
            } else {
                context?.showToast(getString(R.string.joe_connection_wifi_error_connect_failed))
                // WiFIOnboarding failed, now the user can input the credentials manually
                sharedViewModel.manualWiFiOnboarding = true
                // Inclusive false pops back to the manual-connect destination and keeps it on the
                // stack. If that destination is not on the back stack, nothing is popped.
                findNavControllerOrNull()?.popBackStack(R.id.wifi_manual_connect_dest, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collection starts on every resume and is cancelled on pause, so navigation only happens
        // while the fragment is in the foreground.
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                wifiViewModel.stateFlow
                    .onEachCatchingCancellation { onStateChanged(it) }
                    .launchIn(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val frogWifiSSID = sharedViewModel.cmWifiSSID
        val frogWifiPassword = sharedViewModel.cmWifiPassword
        // Quotes are removed before the emptiness check below, so that check tests the stripped
        // SSID.
        val homeWifiSSID = sharedViewModel.homeWiFiSSID?.removeEnclosingQuotes()
        val homeWifiPassword = sharedViewModel.homeWifiPassword
        val coffeeMachineNickname = sharedViewModel.coffeeMachineNickName
        // A null PIN is replaced via orEmpty, while the frog password and nickname pass through
        // unchanged, possibly null.
        val coffeeMachinePin = sharedViewModel.coffeeMachinePIN.orEmpty()
        if (!sharedViewModel.isWiFiOnboardingReady()
            || frogWifiSSID.isNullOrEmpty()
            || homeWifiSSID.isNullOrEmpty()
            || homeWifiPassword.isNullOrEmpty()
        ) {
            // If any required input is missing, the fragment returns to the previous screen
            // instead of starting onboarding.
            findNavControllerOrNull()?.popBackStack()
            return
        }

        // This runs on every resume that passes the guard, so coming back to this fragment starts
        // onboarding again.
        wifiViewModel.onboarding(
            homeWifiSSID,
            homeWifiPassword,
            frogWifiSSID,
            frogWifiPassword,
            coffeeMachineNickname,
            coffeeMachinePin
        )
    }

    companion object {
        const val TAG = "WiFiOnboardingFragment"
    }
}
