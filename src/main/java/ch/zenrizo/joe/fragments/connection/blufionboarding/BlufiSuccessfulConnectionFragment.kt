/*
 * Shows the final success screen of this onboarding connection flow, with a large image of the
 * coffee machine drawn in the connected state, then moves on when Continue is tapped. The machine
 * data comes from a view model shared across the activity, so it reflects what earlier onboarding
 * screens stored. The Continue handler reads the machine's type info to choose between two
 * navigation actions.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.CoffeeMachineImageSize
import ch.zenrizo.joe.compose.components.CoffeeMachineState
import ch.zenrizo.joe.databinding.FragmentBlufiSuccessfulConnectionBinding
import ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import allatro.src.connection.enums.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlufiSuccessfulConnectionFragment : BaseOnboardingFragment<FragmentBlufiSuccessfulConnectionBinding>(false) {

    /**
     * Scoped to the activity, so fragments in the same activity share this instance and its
     * coffeeMachine value.
     */
    private val viewModel: SharedOnboardingViewModel by activityViewModels()

    override fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBlufiSuccessfulConnectionBinding =
        FragmentBlufiSuccessfulConnectionBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivCoffeeMachineCompose.setContent {
            // The connection state is fixed to CONNECTED rather than read from the view model; a
            // null coffeeMachine passes a null icon.
            CoffeeMachineState(
                connectionState = ConnectionState.CONNECTED,
                imageSize = CoffeeMachineImageSize.IMAGE_LARGE,
                coffeeMachineIcon = viewModel.coffeeMachine?.coffeeMachineImage
            )
        }

        setButtonClickListeners()
    }

    override fun setButtonClickListeners() {
        binding.btnContinue.setOnClickListener {
            // If the coffee machine skips the leave pmode step, navigate directly to connection,
            // otherwise navigate to the auto connect step
            lifecycleScope.launch(Dispatchers.Main) {
                // Comparing with true makes a missing machine, type info or flag count as false,
                // which sends the user to the auto connect step.
                val skipPairingStep = viewModel.coffeeMachine?.wifiCMTypeInfo?.skipLeavePmodeStep == true
                if (skipPairingStep) {
                    // The onboarding flag is cleared only on this branch, before leaving for the
                    // connection screen.
                    viewModel.setOnboardingActive(false)
                    // When no nav controller is found, the safe call skips navigation and the tap
                    // does nothing.
                    findNavControllerOrNull(this@BlufiSuccessfulConnectionFragment)?.navigateSafely(
                        R.id.action_connect_dest
                    )
                } else {
                    findNavControllerOrNull(this@BlufiSuccessfulConnectionFragment)?.navigateSafely(
                        R.id.action_blufi_auto_connect_dest
                    )
                }
            }
        }
    }
}
