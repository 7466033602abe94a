/*
 * Shows why Blufi onboarding failed and lets the user leave the flow or get help. When the view is
 * created, it reads the final onboarding state from the shared view model and turns it into a
 * description text. It also draws the coffee machine image in Compose. The view model is scoped to
 * the activity, so this screen sees whatever earlier onboarding screens stored there. The back
 * button clears that stored onboarding and home Wi-Fi data before it navigates away.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.CoffeeMachineImageSize
import ch.zenrizo.joe.compose.components.CoffeeMachineState
import ch.zenrizo.joe.databinding.FragmentBlufiErrorConnectionBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.OnboardingState
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.OnboardingState.*
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.openURL
import ch.zenrizo.joe.helpers.removeEnclosingQuotes
import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.enums.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlufiErrorConnectionFragment : BaseOnboardingFragment<FragmentBlufiErrorConnectionBinding>(false) {
    companion object {
        const val TAG = "BlufiErrorConnectionFragment"
    }

    /**
     * activityViewModels returns the instance owned by the hosting activity, so finalState,
     * homeWiFiSSID and coffeeMachine here are the values the earlier onboarding fragments set.
     */
    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentBlufiErrorConnectionBinding {
        return FragmentBlufiErrorConnectionBinding.inflate(inflater, container, false)
    }



    /**
     * The when has no else branch, so it must cover every OnboardingState value; a newly added
     * state will not compile until it gets a branch here.
     */
    private fun showConnectionState(connectionStatus: OnboardingState) {
        Logger.logAdvanced(TAG, "error connection status=$connectionStatus")
        binding.tvDescription.text = when(connectionStatus) {
            // States that do not name a failure can still reach this screen, and they get the
            // generic undefined-error text.
            SUCCESS, READY, STARTED -> {
                getString(R.string.joe_connection_wifi_error_undefined)
            }
            ERROR_PASSWORD_NOT_CORRECT, FAILED_TO_FIND_FROG_IN_HOME_WIFI, ERROR_GATT_CONNECTION -> {
                // The phone's current SSID, with its enclosing quotes removed, is inserted into
                // the message so the user sees which network they are on.
                val currentBaseSSID = removeEnclosingQuotes(GeneralUtils.getCurrentConnectedWiFiSSID(context))
                getString(R.string.joe_connection_wifi_onboarding_blufi_noWiFiConnection, currentBaseSSID)
            }
            FAILED_TO_SWITCH_BACK_TO_HOME_WIFI -> {
                // An empty SSID is read as the phone not being on any Wi-Fi, so only the expected
                // home SSID is shown; otherwise the message shows both the expected and the
                // current SSID.
                if (GeneralUtils.getCurrentConnectedWiFiSSID(context).isEmpty()) {
                    getString(R.string.joe_connection_wifi_onboarding_could_not_reconnect_to_homenetwork, viewModel.homeWiFiSSID)
                } else {
                    val currentPHSSID = removeEnclosingQuotes(GeneralUtils.getCurrentConnectedWiFiSSID(context))
                    getString(R.string.joe_connection_wifi_onboarding_current_ssid_is_different, viewModel.homeWiFiSSID, currentPHSSID)
                }
            }
            FAILED_TO_CONNECT_TO_FROG_WIFI -> {
                getString(R.string.joe_connection_wifi_onboarding_qr_error_popup)
            }
            GENERAL_ERROR -> {
                getString(R.string.joe_connection_wifi_onboarding_blufi_detail_unknown)
            }
            ERROR_SENDING_PIN_NAME -> {
                getString(R.string.joe_connection_wifi_onboarding_blufi_sendFrogNameAndPinFailed)
            }
            // These two states share one message about sending the Wi-Fi configuration.
            ERROR_SENDING_DATA,  FAILED_TO_CONNECT_TO_FROG_IN_FROG_WIFI -> {
                getString(R.string.joe_connection_wifi_onboarding_blufi_sendWifiConfigFailed)
            }
            ERROR_NOT_CONNECTED -> {
                getString(R.string.joe_connection_wifi_onboarding_blufi_notConnectedToBlufiDevice)
            }
            ERROR_NEGOTIATING_SECURITY -> {
                getString(R.string.joe_connection_wifi_onboarding_blufi_negotiateSecurityFailed)
            }
            // UNKNOWN reuses the same text and SSID lookup as the password, find and GATT branch.
            UNKNOWN -> {
                val currentPHSSID = removeEnclosingQuotes(GeneralUtils.getCurrentConnectedWiFiSSID(context))
                getString(R.string.joe_connection_wifi_onboarding_blufi_noWiFiConnection, currentPHSSID)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If finalState is null, no text is set and the description keeps what the layout gives
        // it.
        viewModel.finalState?.let { showConnectionState(it) }

        binding.ivCoffeeMachineCompose.setContent {
            // The image is always drawn as DISCONNECTED, whatever the failure; the icon is null
            // when the view model holds no coffee machine.
            CoffeeMachineState(modifier = Modifier.size(64.dp), connectionState = ConnectionState.DISCONNECTED, imageSize = CoffeeMachineImageSize.IMAGE_LARGE, coffeeMachineIcon = viewModel.coffeeMachine?.coffeeMachineImage)
        }
    }

    override fun setButtonClickListeners() {
        // back button
        binding.btnBack.setOnClickListener {
            // reset onboarding and home WiFi, then go back to the connection screen
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.resetOnboarding()
                viewModel.resetHomeWifi()
                this@BlufiErrorConnectionFragment.findNavControllerOrNull()?.navigateSafely(R.id.action_connect_dest)
            }
        }

        // The help button is forced visible on this screen.
        binding.btnHelp.visibility = View.VISIBLE
        binding.btnHelp.setOnClickListener {
            context?.openURL("https://help.example/wifi")
        }
    }
}
