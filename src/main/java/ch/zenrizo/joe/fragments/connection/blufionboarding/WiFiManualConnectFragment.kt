package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentWiFiManualConnectBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.removeEnclosingQuotes
import allatro.src.android_utils.GeneralUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WiFiManualConnectFragment :
    BaseOnboardingFragment<FragmentWiFiManualConnectBinding>(false) {

    /**
     * Accepts an SSID with or without surrounding quotes: one of the three prefixes, an
     * underscore, then one or more hex digits, e.g. CoffeeMachine_1A2F.
     */
    companion object {
        private val coffeeMachineWiFiRegex =
            Regex("^(\")?(WiFiFrog|CoffeeMachine|Jura)_[0-9a-fA-F]+(\")?$")
    }

    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    private var pollJob: Job? = null

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWiFiManualConnectBinding {
        return FragmentWiFiManualConnectBinding.inflate(inflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Polls the connected SSID every 500 ms until it matches the regex, then moves on. Every
        // resume starts a loop, and each loop ends on a match, on pause, or when lifecycleScope is
        // cancelled.
        pollJob = lifecycleScope.launch {
            // check if current wifi is a coffee machine wifi
            // if not then wait and check again
            while (true) {
                val ssid = removeEnclosingQuotes(GeneralUtils.getCurrentConnectedWiFiSSID(context))
                if (coffeeMachineWiFiRegex.matches(ssid)) break
                delay(500) // avoid endless spam
            }
            // The SSID is read again rather than reused from the loop, and the quotes are stripped
            // before it is stored.
            viewModel.cmWifiSSID =
                removeEnclosingQuotes(GeneralUtils.getCurrentConnectedWiFiSSID(context))
            findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                R.id.wifi_onboarding_dest,
                R.id.wifi_manual_connect_dest
            )
        }
    }

    override fun onPause() {
        pollJob?.cancel()
        pollJob = null
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // check if onboarding is set to manual wifi
        // else navigate to wifi onboarding dest
        if (!viewModel.manualWiFiOnboarding) {
            findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
                R.id.wifi_onboarding_dest,
                R.id.wifi_manual_connect_dest
            )
        }
    }

    override fun setButtonClickListeners() {
        binding.button.setOnClickListener {
            // The user joins the machine network in system settings; onResume picks up the change
            // on return.
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

}
