/*
 * Shows the cockpit's maintenance statuses in a list and offers a support button that dials a
 * phone number after a fee warning. onCreateView attaches an OnStarAdapter and observes
 * maintenanceStatusList, then asks the shared view model to load the statuses and the phone
 * number, so results reach the list through LiveData. Tapping a StatisticValue item opens the
 * maintenance screen with its type and value. onResume leaves the cockpit when the connection or
 * activity state calls for it.
 */
package ch.zenrizo.joe.fragments.cockpit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.ApplicationBase
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter
import ch.zenrizo.joe.fragments.cockpit.adapter.OnStarAdapter
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.navigateSafely
import allatro.src.connection.bluetooth.model.StatisticValue
import allatro.src.connection.common.Connection

class OnStarStatusFragment : androidx.fragment.app.Fragment(), BaseAdapter.OnItemClickListener {

    companion object {
        private val TAG = OnStarStatusFragment::class.java.name

        fun newInstance(): OnStarStatusFragment {
            return OnStarStatusFragment()
        }
    }

    /**
     * Scoped to the navigation_cockpit graph, so this fragment and TipsFragment share one
     * CockpitViewModel while that graph is on the back stack.
     */
    private val viewModel: CockpitViewModel by navGraphViewModels(R.id.navigation_cockpit)

    // for recycler view
    private var adapter: OnStarAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cockpit_generic_list, container, false)

        view.findViewById<LinearLayout>(R.id.buttonSupport).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.buttonSupport).setOnClickListener {
            showCallCostDialog()
        }

        if (view.findViewById<View>(R.id.recyclerView) is RecyclerView) {
            val recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            recyclerView.adapter = OnStarAdapter(this)
            adapter = recyclerView.adapter as OnStarAdapter

            // Subscribing after the adapter is assigned means the first emitted list already has
            // an adapter to land in.
            subscribeUi()
        }

        // These loads run after subscription; their results come back through
        // maintenanceStatusList and phoneNumber rather than as return values.
        viewModel.getListOfMaintenanceStatus()
        viewModel.loadPhoneNumber()

        return view
    }

    override fun onResume() {
        super.onResume()
        // By Kotlin precedence this reads as (no connection and cockpit data available) or the app
        // activity not visible; in either case the back stack is popped up to and including
        // menu_dest.
        if (!Connection.haveConnection() && viewModel.cockpitHasAvailableData() || !ApplicationBase.activityVisible) {
            findNavController().popBackStack(R.id.menu_dest, true)
        }
    }

    private fun subscribeUi() {
        viewModel.maintenanceStatusList.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                // Null emissions are skipped, so the last list stays on screen.
                adapter?.setList(list)
            }
        })
    }

    private fun showCallCostDialog() {
        // The dialog is shown only while the fragment is attached to an activity.
        activity?.let {
            val dialogFragment = GenericFragmentDialog.newInstance("", getString(R.string.joe_statistic_call_fee_warning), R.drawable.rounded_bg_beige, getString(R.string.joe_general_cancel), R.color.beige, getString(R.string.joe_general_ok), R.color.beige)

            dialogFragment.setListener(object : GenericDialogCallback {
                // The OK button uses ACTION_DIAL, which opens the dialer with the number filled in
                // but leaves placing the call to the user.
                override fun onRightOptionClicked() {
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:" + viewModel.phoneNumber)
                    }

                    startActivity(intent)
                }

                override fun onLeftOptionClicked() {

                }
            })

            dialogFragment.show(it.supportFragmentManager, "genericFragment")
        }
    }

    /**
     * Only StatisticValue items with a non-null type lead anywhere; any other item is ignored.
     */
    override fun onItemClicked(data: Any) {
        if (data != null && data is StatisticValue) {
            if (data.type != null) {

                findNavController().navigateSafely(R.id.action_cockpitFragment_to_navigation_maintenance,
                    Bundle().apply {
                        // Both flags are always true here; the item's type name and its value,
                        // passed as the progress, tell the maintenance screen what to show.
                        putBoolean("INTENT_EXTRA_COMING_FROM_COCKPIT", true)
                        putBoolean("INTENT_EXTRA_MAINTENANCE_SHOW_ALERT", true)
                        putString("BUNDLE_KEY_MAINTENANCE_TYPE", data.type!!.name)
                        putInt("BUNDLE_KEY_MAINTENANCE_PROGRESS", data.value)
                    }
                )
            }
        }
    }
}
