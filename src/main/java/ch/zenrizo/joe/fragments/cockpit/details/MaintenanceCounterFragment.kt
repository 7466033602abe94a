/*
 * Shows the cockpit's maintenance counters in a list and lets the user export them. The view model
 * is shared across the cockpit navigation graph, and its maintenanceCounterList feeds the adapter
 * while the view exists. A support button opens a two-option dialog. This fragment is the dialog's
 * callback: the left option runs the PDF export and the right option runs the CSV export.
 */
package ch.zenrizo.joe.fragments.cockpit.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.cockpit.adapter.MaintenanceCounterAdapter
import ch.zenrizo.joe.fragments.cockpit.helper.CsvExport
import ch.zenrizo.joe.fragments.cockpit.helper.PdfExport
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog

class MaintenanceCounterFragment : Fragment(), GenericDialogCallback {

    /**
     * Scoped to the navigation_cockpit graph, so destinations in that graph share one instance and
     * its data while the graph is on the back stack.
     */
    private val viewModel: CockpitViewModel by navGraphViewModels(R.id.navigation_cockpit)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_cockpit_generic_list, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // If the layout has no view with this id, the check is false and setup is skipped, so the
        // list stays empty.
        if (recyclerView is RecyclerView) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = MaintenanceCounterAdapter()
            // The observer is attached to viewLifecycleOwner, so it only delivers while the view
            // exists.
            subscribeUi(recyclerView.adapter as MaintenanceCounterAdapter)
        }

        setupDownloadButton(view)

        return view
    }

    private fun setupDownloadButton(view: View) {
        view.findViewById<LinearLayout>(R.id.buttonSupport)?.visibility = View.VISIBLE
        // Hides the icon so only the text label shows.
        view.findViewById<LinearLayout>(R.id.buttonSupport)?.findViewById<ImageButton>(R.id.buttonImage)?.visibility =
            View.GONE
        view.findViewById<LinearLayout>(R.id.buttonSupport)?.findViewById<TextView>(R.id.buttonText)?.text =
            getString(R.string.joe_cockpit_download)
        view.findViewById<LinearLayout>(R.id.buttonSupport)?.setOnClickListener {
            // While the fragment is detached, activity is null and the click does nothing.
            activity?.let {
                val fragment = GenericFragmentDialog.newInstance(
                    getString(R.string.joe_cockpit_download),
                    getString(R.string.joe_cockpit_download_title),
                    null,
                    getString(R.string.joe_cockpit_pdf_file),
                    null,
                    getString(R.string.joe_cockpit_csv_file),
                    null
                )
                // Routes the dialog's option clicks back to onLeftOptionClicked and
                // onRightOptionClicked.
                fragment.setListener(this)
                fragment.show(it.supportFragmentManager, "genericFragment")
            }
        }
    }

    private fun subscribeUi(counterAdapter: MaintenanceCounterAdapter) {
        viewModel.maintenanceCounterList.observe(viewLifecycleOwner, Observer { counters ->
            counterAdapter.setList(counters)
        })
    }

    override fun onLeftOptionClicked() {
        // Nothing is exported when the fragment has no context.
        context?.let {
            // createPDF runs before share, and share gets only the context.
            PdfExport.createPDF(it, viewModel)
            PdfExport.share(it)
        }
    }

    override fun onRightOptionClicked() {
        context?.let {
            CsvExport.saveCSVAndShare(it, viewModel)
        }
    }

    companion object {
        fun newInstance(): MaintenanceCounterFragment {
            return MaintenanceCounterFragment()
        }
    }
}
