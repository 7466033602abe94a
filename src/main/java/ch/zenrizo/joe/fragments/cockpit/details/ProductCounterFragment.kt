/*
 * Shows product counters from the cockpit view model in a list and lets the user export them as a
 * PDF or CSV file. The view model's productCounterList is observed, and each list it emits
 * replaces the adapter's contents. The adapter reports clicks back to onItemClicked, where the
 * sorting cell asks the view model to change the order. A download button opens a two-option
 * dialog, and its answer comes back through onLeftOptionClicked or onRightOptionClicked, which
 * export from the same view model.
 */
package ch.zenrizo.joe.fragments.cockpit.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.adapters.BaseAdapter
import ch.zenrizo.joe.fragments.cockpit.adapter.ProductCounterAdapter
import ch.zenrizo.joe.fragments.cockpit.helper.CsvExport
import ch.zenrizo.joe.fragments.cockpit.helper.PdfExport
import ch.zenrizo.joe.fragments.cockpit.model.ProductCellViewType
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import allatro.src.connection.bluetooth.interfaces.Logger

class ProductCounterFragment : Fragment(), BaseAdapter.OnItemClickListener, GenericDialogCallback {

    /**
     * The view model is scoped to the navigation_cockpit graph, so destinations in that graph
     * share one instance rather than this fragment owning its own.
     */
    private val viewModel: CockpitViewModel by navGraphViewModels(R.id.navigation_cockpit)

    companion object {
        fun newInstance() = ProductCounterFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_cockpit_generic_list,
                container,
                false

        )
        // The adapter is attached and the data observed only when the recyclerView id resolves to
        // a RecyclerView; otherwise the list stays empty but the download button is still set up.
        if (view.findViewById<View>(R.id.recyclerView) is RecyclerView) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            val context = recyclerView.context
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter reads isDefaultOrder only once, here, and sends its item clicks to this
            // fragment.
            recyclerView.adapter = ProductCounterAdapter(viewModel.isDefaultOrder, this)
            val adapter = recyclerView.adapter as ProductCounterAdapter
            subscribeUi(adapter)
        }
        setupDownloadButton(view)
        return view
    }

    private fun setupDownloadButton(view: View) {
        val buttonLayout = view.findViewById<LinearLayout>(R.id.buttonSupport)
        // Each step uses safe calls, so a layout without buttonSupport simply shows no download
        // button and offers no export.
        buttonLayout?.visibility = View.VISIBLE

        buttonLayout?.findViewById<ImageButton>(R.id.buttonImage)?.visibility = View.GONE

        buttonLayout?.findViewById<TextView>(R.id.buttonText)?.text =
                getString(R.string.joe_cockpit_download)

        // Offers the choice between PDF (left option) and CSV (right option) export
        buttonLayout?.setOnClickListener {
            // The dialog is shown only while the fragment is attached to an activity, and this
            // fragment is set as its listener to receive the chosen option.
            activity?.let { activity ->
                val label = getString(R.string.joe_cockpit_download)
                val dialog = GenericFragmentDialog.newInstance(label,
                        getString(R.string.joe_cockpit_download_title),
                        null,
                        getString(R.string.joe_cockpit_pdf_file),
                        null,
                        getString(R.string.joe_cockpit_csv_file),
                        null)
                dialog.setListener(this)
                dialog.show(activity.supportFragmentManager, "genericFragment")
            }
        }
    }

    override fun onLeftOptionClicked() {
        context?.let { context ->
            PdfExport.createPDF(context, viewModel)
            PdfExport.share(context)
        }
    }

    override fun onRightOptionClicked() {
        context?.let { context ->
            CsvExport.saveCSVAndShare(context, viewModel)
        }
    }

    private fun subscribeUi(adapter: ProductCounterAdapter) {
        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed and starts again with the next onCreateView.
        viewModel.productCounterList.observe(viewLifecycleOwner) { statisticValue ->
                adapter.setList(statisticValue)
            }
    }

    override fun onItemClicked(data: Any) {
        // Only the SORTING value is handled; any other clicked data is just logged.
        when (data) {
            ProductCellViewType.SORTING -> {
                viewModel.changeOrder()
            }
            else -> Logger.debug("PREFERENCEHELPER", "OnItemClicked not implemented")
        }
    }
}
