/*
 * Lets the user accept the privacy policy and the terms of use with two switches, hiding any
 * section the view model marks as accepted earlier. Each switch writes to one of the view model's
 * two LiveData values. Observers copy the value back into the switch and restyle the next button,
 * so a choice posted by the detail screen, which uses the same activity-scoped model, appears
 * here. Tapping a document title opens the detail screen with a boolean argument. Continuing to
 * the home destination happens only when the view model's allAccepted approves. Each navigation
 * first checks that this overview is the current destination.
 */
package ch.zenrizo.joe.fragments.agb

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect

class AGBOverviewFragment : Fragment() {

    private val viewModel: AGBViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before onViewCreated reads the isPreviousAccepted
        // flags.
        viewModel.loadInformation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_agb_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textView)?.movementMethod = ScrollingMovementMethod()

        // Setting value here also triggers the observer below. That observer writes isChecked back
        // with the same state, which the Switch ignores, so no loop arises.
        requireView().findViewById<Switch>(R.id.switchPrivacyPolicy)?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.privacy.value = isChecked
        }

        requireView().findViewById<Switch>(R.id.switchTermsOfUse)?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.termsOfUse.value = isChecked
        }

        requireView().findViewById<Button>(R.id.buttonAGBNext)?.setOnClickListener {
            // The button stays clickable in every state; its styling only signals progress, and
            // allAccepted makes the actual decision.
            if (viewModel.allAccepted()) {
                goToProductOverview()
            } else {
                Toast.makeText(context, R.string.joe_termsOfUse_alert_message, Toast.LENGTH_LONG).show()
            }
        }

        // A section accepted earlier is set to GONE so it takes no space in the layout.
        requireView().findViewById<LinearLayout>(R.id.layoutTerms).visibility =
                if (viewModel.isPreviousAcceptedTerms) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layoutPrivacy).visibility =
                if (viewModel.isPreviousAcceptedPrivacy) View.GONE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.textViewPrivacyPolicy)?.setOnClickListener {
            navigateToDetailView(true)
        }

        requireView().findViewById<TextView>(R.id.textViewTermsOfUse)?.setOnClickListener {
            navigateToDetailView(false)
        }

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed. When
        // the view is recreated after the detail screen, the current value is delivered again, so
        // the switch shows the posted choice.
        viewModel.privacy.observe(viewLifecycleOwner, { accepted ->
            requireView().findViewById<Switch>(R.id.switchPrivacyPolicy)?.isChecked = accepted
            updateButton()
        })

        viewModel.termsOfUse.observe(viewLifecycleOwner, { accepted ->
            requireView().findViewById<Switch>(R.id.switchTermsOfUse)?.isChecked = accepted
            updateButton()
        })
    }

    private fun updateButton() {
        context?.let {
            // The comparison with true treats an unset null value as not accepted. For example,
            // privacy true and terms null gives the white-text style with the rounded_button_white
            // background.
            if (viewModel.privacy.value == true && viewModel.termsOfUse.value == true) {
                requireView().findViewById<Button>(R.id.buttonAGBNext).setTextColor(ContextCompat.getColor(it, R.color.black))
                requireView().findViewById<Button>(R.id.buttonAGBNext).background = ContextCompat.getDrawable(it, R.drawable.rounded_bg_white)
            } else {
                requireView().findViewById<Button>(R.id.buttonAGBNext).setTextColor(ContextCompat.getColor(it, R.color.white))
                requireView().findViewById<Button>(R.id.buttonAGBNext).background = ContextCompat.getDrawable(it, R.drawable.rounded_button_white)
            }
        }
    }

    private fun goToProductOverview() {
        // updateAGBData runs before the destination check, so it is called even when no navigation
        // follows.
        viewModel.updateAGBData()
        val currentDestination = findNavController().currentDestination
        // After navigation starts the current destination changes, so a further tap no longer
        // navigates from here.
        if (currentDestination != null && currentDestination.id == R.id.agb_overview_dest) {
            findNavController().navigateIfCurrentDestinationCorrect(R.id.action_home_dest, R.id.agb_overview_dest)
        }
    }

    private fun navigateToDetailView(privacy: Boolean) {
        val currentDestination = findNavController().currentDestination
        if (currentDestination != null && currentDestination.id == R.id.agb_overview_dest) {
            findNavController().navigateIfCurrentDestinationCorrect(
                    R.id.action_agb_detail_dest,
                    R.id.agb_overview_dest,
                    Bundle().apply {
                        // AGBDetailFragment reads this key; true opens the privacy policy and
                        // false the terms of use.
                        putBoolean("BUNDLE_KEY_AGB_PRIVACY_OR_TERMS", privacy)
                    }
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu removes any options other components added while this screen is shown.
        menu.clear()
    }
}
