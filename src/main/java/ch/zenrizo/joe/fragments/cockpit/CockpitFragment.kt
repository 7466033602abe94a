/*
 * Hosts the cockpit screen: a swipe-lockable view pager whose page stays in step with a custom
 * bottom navigation bar, plus a loading overlay driven by the shared cockpit view model. Choosing
 * a bar entry moves the pager to that entry's index in the bar's menu list. Swiping the pager
 * tells the bar and the activity title which page is current. The bar asks this fragment whether a
 * tap should open blocking alerts, and the answer depends on the current coffee machine
 * connection. All wiring happens in onActivityCreated, once the view exists.
 */
package ch.zenrizo.joe.fragments.cockpit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewpager.widget.ViewPager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.fragments.cockpit.adapter.CustomPagerAdapter
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.views.CustomBottomNavigationView
import ch.zenrizo.joe.views.CustomSwipeLockableViewPager
import ch.zenrizo.joe.views.ICustomBottomNavigationView
import ch.zenrizo.joe.views.LoadingView
import allatro.src.connection.common.Connection
import allatro.src.shared_model.Alert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CockpitFragment : Fragment(), ICustomBottomNavigationView, ViewPager.OnPageChangeListener {

    /**
     * Scoped to the navigation_cockpit graph, so the fragments in that graph share one instance
     * and its loading state.
     */
    private val cockpitViewModel by navGraphViewModels<CockpitViewModel>(R.id.navigation_cockpit)

    var adapter: CustomPagerAdapter? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cockpit, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initialise the viewpager
        val customCockpitViewPager =
            requireView().findViewById<CustomSwipeLockableViewPager>(R.id.customCockpitViewPager)
        // The child fragment manager holds the pager's page fragments, so their lifecycle follows
        // this fragment.
        customCockpitViewPager.adapter = CustomPagerAdapter(childFragmentManager)
        requireView().findViewById<CustomSwipeLockableViewPager>(R.id.customCockpitViewPager)
            .addOnPageChangeListener(this)
        // set the viewpager listener
        requireView().findViewById<CustomSwipeLockableViewPager>(R.id.customCockpitViewPager).listener =
            this
        // set from cockpit toolbar on selected listener
        requireView().findViewById<CustomBottomNavigationView>(R.id.bottom_navigation).listener =
            this

        requireView().findViewById<LoadingView>(R.id.loadingView).show(requireView())

        // Posting to Main through GlobalScope means the update can run after the view is gone,
        // which is why the view lookups use safe calls.
        cockpitViewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            GlobalScope.launch (Dispatchers.Main) {
                if (isLoading) {
                    view?.findViewById<LoadingView>(R.id.loadingView)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<LoadingView>(R.id.loadingView)?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * A cockpit toolbar element was selected in the cockpit toolbar, we must show the correct page
     */
    override fun onSelectedMenuChanged(menu: Int) {
        // If the menu is not in the bar's menu list, indexOf returns -1, and ViewPager clamps that
        // to the first page.
        requireView().findViewById<CustomSwipeLockableViewPager>(R.id.customCockpitViewPager)?.setCurrentItem(
            CustomBottomNavigationView.menu.indexOf(menu)
        )
    }

    /**
     * Returns true only when a connected machine reports at least one active blocking alert. The
     * dialog opens with the block type unless it is already the current destination, so repeated
     * taps do not stack dialogs. With no machine, it shows a toast and returns false.
     */
    override fun shouldShowAlertsOnButtonClick(): Boolean {
        // Look for current alerts
        val coffeeMachine = Connection.coffeeMachine
        if (coffeeMachine != null) {
            val alerts = coffeeMachine.status().activeBlockingAlerts
            if (alerts.isNotEmpty()) {
                if (findNavController().currentDestination?.id != R.id.alert_dialog_dest) {
                    this.findNavController().navigateSafely(
                        R.id.alert_dialog_dest, Bundle().apply {
                            putSerializable("alertType", Alert.AlertType.block)
                        }
                    )
                }
                return true
            }
        } else {
            Toast.makeText(
                context,
                R.string.joe_connection_noConnection_forTheFirstTime,
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return false
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<CustomBottomNavigationView>(R.id.bottom_navigation)
            .updatePageSelected(position)
        updateTitle(position)
    }

    private fun updateTitle(position: Int) {
        when (position) {
            // Page index 2 gets the statistics tips title, and every other page gets the cockpit
            // title.
            2 -> activity?.updateTitle(getString(R.string.joe_statistic_tipps))
            else -> activity?.updateTitle(getString(R.string.joe_cockpit_title))
        }
    }

}
