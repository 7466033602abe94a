/*
 * Shows cockpit detail statistics in a list and sends taps either to counter screens or to an
 * export dialog. onCreateView inflates the list, attaches a DetailsAdapter that reports clicks
 * back to this fragment, and observes the view model's details LiveData. onResume then either pops
 * back to the menu or asks the view model to load all statistics, which reach the adapter through
 * that LiveData. The view model is scoped to the cockpit navigation graph, so fragments in that
 * graph share one instance.
 */
package ch.zenrizo.joe.fragments.cockpit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.ApplicationBase
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter
import ch.zenrizo.joe.fragments.cockpit.adapter.DetailsAdapter
import ch.zenrizo.joe.fragments.cockpit.helper.CsvExport
import ch.zenrizo.joe.fragments.cockpit.helper.PdfExport
import ch.zenrizo.joe.fragments.cockpit.model.DetailCellViewType
import ch.zenrizo.joe.fragments.cockpit.model.StatisticType
import ch.zenrizo.joe.fragments.cockpit.model.StatisticsMenu
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.connection.common.Connection

class DetailStatusFragment : Fragment(), BaseAdapter.OnItemClickListener, GenericDialogCallback {

    companion object {
        private val TAG = DetailStatusFragment::class.java.name
        fun newInstance() = DetailStatusFragment()
    }

    private var adapter: DetailsAdapter? = null
    private val viewModel: CockpitViewModel by navGraphViewModels(R.id.navigation_cockpit)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cockpit_generic_list, container, false)

        // The list is wired only when the recyclerView id resolves to a RecyclerView; otherwise
        // the view is returned with no adapter and no observer.
        if(view.findViewById<View>(R.id.recyclerView) is RecyclerView) {
            with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
                layoutManager = LinearLayoutManager(context)
                adapter = DetailsAdapter(this@DetailStatusFragment)
                // Inside with(), the bare adapter is the RecyclerView's property, so this copies
                // it into the fragment field that LiveData updates use; the safe cast leaves the
                // field null on a type mismatch.
                this@DetailStatusFragment.adapter = this.adapter as? DetailsAdapter
                // Observation is tied to viewLifecycleOwner, so updates stop when the view is
                // destroyed.
                subscribeUi()
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Back if there is neither a connection nor cached data, or the activity is not visible
        if((!Connection.haveConnection() && !viewModel.cockpitHasAvailableData()) || !ApplicationBase.activityVisible){
            // Inclusive pop also removes menu_dest itself, and the return skips the statistics
            // load.
            findNavController().popBackStack(R.id.menu_dest, true)
            return
        }
        // Results are not returned here; they arrive through detailsList, observed in subscribeUi.
        viewModel.getAllStatistics()
    }

    private fun subscribeUi() {
        val detailLiveData = viewModel.detailsList
        // Each emission is paired with sumOfProductCounter as read at that moment, not when
        // loading started.
        detailLiveData.observe(viewLifecycleOwner, Observer { detailsStatics ->
            adapter?.setDetail(detailsStatics, viewModel.sumOfProductCounter)
        })
    }

    override fun onItemClicked(data: Any) {
        data ?: return
        when (data) {
            is StatisticsMenu -> {
                // Only the two counter types navigate; any other statistic type is just logged.
                when (data.type) {
                    StatisticType.PRODUCT_COUNTER -> {
                        // cockpitFragment is passed as the expected current destination alongside
                        // the action.
                        findNavController().navigateIfCurrentDestinationCorrect(
                            ch.zenrizo.joe.R.id.action_cockpitFragment_to_productCounterFragment,
                            ch.zenrizo.joe.R.id.cockpitFragment
                        )
                    }
                    StatisticType.MAINTENANCE_COUNTER -> {
                        findNavController().navigateIfCurrentDestinationCorrect(
                            ch.zenrizo.joe.R.id.action_cockpitFragment_to_maintenanceCounterFragment,
                            ch.zenrizo.joe.R.id.cockpitFragment
                        )
                    }
                    else -> Logger.debug(TAG, "Not yet implemented")
                }
            }
        }

        // Checked after the when rather than as a branch of it: a click whose data equals the
        // DOWNLOAD view type value opens the export chooser.
        if(data == DetailCellViewType.DOWNLOAD.viewType) {
            activity?.let {
                val genericFragmentDialog = GenericFragmentDialog.newInstance(getString(R.string.joe_cockpit_download), getString(R.string.joe_cockpit_download_title),
                    leftOptionText = getString(R.string.joe_cockpit_pdf_file), rightOptionText = getString(R.string.joe_cockpit_csv_file))
                // Left option leads to PDF export, right option to CSV export, through the
                // callbacks below.
                genericFragmentDialog.setListener(this)
                genericFragmentDialog.show(it.supportFragmentManager, "genericFragment")
            }
        }
    }

    override fun onLeftOptionClicked() {
        // Nothing happens if the fragment has no context; the PDF is created before share is
        // called.
        context?.let {
            PdfExport.createPDF(it, viewModel)
            PdfExport.share(it)
        }
    }

    override fun onRightOptionClicked() {
        context?.let {
            // A single call both saves the CSV and shares it.
            CsvExport.saveCSVAndShare(it, viewModel)
        }
    }
}
