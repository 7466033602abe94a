/*
 * Shows the cockpit tips in a RecyclerView. The tips are read once from the CockpitViewModel
 * shared across the cockpit navigation graph each time the view is created and handed straight to
 * a TipAdapter. No observer is registered, so later changes to the tips only appear after the view
 * is recreated.
 */
package ch.zenrizo.joe.fragments.cockpit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.cockpit.adapter.TipAdapter
import ch.zenrizo.joe.fragments.cockpit.model.Tip
import ch.zenrizo.joe.fragments.cockpit.viewModel.CockpitViewModel

class TipsFragment : androidx.fragment.app.Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = TipsFragment()
    }

    private val viewModel: CockpitViewModel by navGraphViewModels(R.id.navigation_cockpit)

    /**
     * Empty until onCreateView runs, then holds the tips given to the adapter.
     */
    private var listOfTips: List<Tip> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_cockpit_generic_list, container, false)
        listOfTips = viewModel.getTips()

        // The adapter is attached only if the inflated layout's recyclerView is a RecyclerView.
        if (view.findViewById<View>(R.id.recyclerView) is RecyclerView) {
            val recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = TipAdapter(listOfTips)
        }

        return view
    }
}
