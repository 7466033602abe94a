/*
 * Shows the main menu and turns each button tap into a navigation action. Order opens only when
 * Connection holds a recent coffee machine. Support and maintenance hand their navigation as a
 * lambda to the host GodActivity's actionIfAllowedByCM. When a check fails, a disconnected toast
 * is shown instead. Settings, information and connection open without any check, and the shop
 * button opens an external web address.
 */
package ch.zenrizo.joe.fragments.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.openURL
import ch.zenrizo.joe.utils.extensions.showToast
import allatro.src.connection.common.Connection

class MenuFragment : Fragment() {

    private val godActivityViewModel: GodActivityViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses navigateSafely, while the other navigating buttons call
        // navigateIfCurrentDestinationCorrect with menu_dest.
        requireView().findViewById<ConstraintLayout>(R.id.buttonConnection).setOnClickListener {
            findNavController().navigateSafely(R.id.action_global_connection_dest)
        }
        requireView().findViewById<ConstraintLayout>(R.id.buttonOrder).setOnClickListener {
            // Only the presence of a recent coffee machine is checked here, not the host activity.
            if (Connection.recentCoffeeMachine != null) {
                findNavController().navigateIfCurrentDestinationCorrect(R.id.action_order_dest, R.id.menu_dest)

            } else {
               context?.showToast(getString(R.string.joe_menu_disconnected))
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.buttonSettings).setOnClickListener {
            findNavController().navigateIfCurrentDestinationCorrect(R.id.action_settings_dest, R.id.menu_dest)
        }
        requireView().findViewById<ConstraintLayout>(R.id.buttonSupport).setOnClickListener {
            // A toast follows when the host is not a GodActivity or actionIfAllowedByCM returns
            // null; any non-null result counts as handled.
            if ((context as? GodActivity)?.actionIfAllowedByCM {
                    findNavController().navigateIfCurrentDestinationCorrect(R.id.action_menu_dest_to_cockpitFragment, R.id.menu_dest)

                } == null) {
                context?.showToast(getString(R.string.joe_menu_disconnected))
            }
        }
        val buttonShop = requireView().findViewById<ConstraintLayout>(R.id.buttonShop)
        buttonShop?.setOnClickListener {
            // Goes through this fragment's context, so nothing opens once the fragment is detached
            // and context is null.
            this@MenuFragment.context?.openURL("www.shop.example")
        }
        val buttonMaintenance = requireView().findViewById<ConstraintLayout>(R.id.buttonMaintenance)
        buttonMaintenance?.setOnClickListener {
            // Same check as support: a null result or a host that is not a GodActivity shows the
            // toast.
            if ((context as? GodActivity)?.actionIfAllowedByCM {
                findNavController().navigateIfCurrentDestinationCorrect(R.id.action_maintenance_dest, R.id.menu_dest)
                } == null) {
                context?.showToast(getString(R.string.joe_menu_disconnected))
            }

        }
        val buttonInformation = requireView().findViewById<ConstraintLayout>(R.id.buttonInformation)
        buttonInformation?.setOnClickListener {
            // Information, like settings, needs no connected machine.
            findNavController().navigateIfCurrentDestinationCorrect(
                R.id.action_menu_dest_to_navigation_information,
                R.id.menu_dest
            )
        }
    }

}
