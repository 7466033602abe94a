/*
 * Introductory onboarding screen with no logic beyond its two buttons. Continue moves on to
 * machine selection, and help opens a help page in the browser.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentBlufiInfoBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.openURL

class BlufiInfoFragment : BaseOnboardingFragment<FragmentBlufiInfoBinding>(true) {

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?): FragmentBlufiInfoBinding {
        return FragmentBlufiInfoBinding.inflate(inflater, container, false)
    }

    private fun handleEnableWhere() {
        // When the fragment has no context, the call is skipped.
        context?.openURL("https://help.example/wifi")
    }

    override fun setButtonClickListeners() {
        // continue button: go to machine selection
        binding.btnContinue.setOnClickListener {
            // When no NavController is available, the click does nothing.
            findNavControllerOrNull()?.navigateSafely(R.id.action_machine_selector_dest)
        }

        // link & button to help page
        binding.helpBtn.setOnClickListener { handleEnableWhere() }
    }
}
