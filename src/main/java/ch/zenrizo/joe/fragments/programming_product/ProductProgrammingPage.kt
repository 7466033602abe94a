/*
 * Lists one page of programmable products in a grid and opens product settings when a product is
 * tapped. newInstance puts the page index in the arguments, onCreate reads it back, and
 * onViewCreated builds the adapter for that page and sets up the grid. Products come from the frog
 * in the activity-scoped ProductProgrammingViewModel, which ProductProgrammingFragment refreshes.
 * The tapped product is handed on through the activity-scoped ProductSettingsViewModel.
 */
package ch.zenrizo.joe.fragments.programming_product

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.programming_product.adapter.ProgrammingProductPageAdapter
import ch.zenrizo.joe.fragments.programming_product.view_model.ProductProgrammingViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.model.product.AppProduct
import allatro.src.connection.common.Frog

class ProductProgrammingPage : Fragment() {

    companion object {
        private const val BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE"

        /**
         * The page index is stored in the arguments bundle so that onCreate can read it back,
         * including when the system recreates the fragment.
         */
        fun newInstance(page: Int) : ProductProgrammingPage {
            val fragment = ProductProgrammingPage()

            val args = Bundle()
            args.putInt(BUNDLE_KEY_PAGE, page)
            fragment.arguments = args
            return fragment
        }
    }

    private var page : Int? = null
    private var adapter : ProgrammingProductPageAdapter? = null
    val viewModel: ProductProgrammingViewModel by activityViewModels()
    val viewModelSettings: ProductSettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_programming_product_page, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null only when there are no arguments. In that case onViewCreated builds no
        // adapter, and later updates are skipped.
        page = arguments?.getInt(BUNDLE_KEY_PAGE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up views
        page?.let { page ->
            context?.let { context ->
                adapter = ProgrammingProductPageAdapter(page) { product ->
                    viewModelSettings.product.value = AppProduct(product, "", -1)
                    // The product is put in the shared settings view model before navigating. The
                    // extras mark programming mode rather than adding mode, with -1 as the product
                    // id and green as the background colour.
                    findNavController().navigateIfCurrentDestinationCorrect(R.id.action_product_settings_dest, R.id.product_programming_dest, Bundle().apply {
                        putInt("INTENT_EXTRA_MAINTENANCE_SEND_PRODUCT_ID", -1)
                        putBoolean("BUNDLE_IS_PRODUCT_PROGRAMMING_MODE", true)
                        putBoolean("BUNDLE_IS_ADDING_MODE", false)
                        putInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.green)

                    })
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerViewProgrammingProduct).adapter = adapter
                // Two spans: two columns scrolling vertically in portrait, and two rows scrolling
                // horizontally otherwise.
                requireView().findViewById<RecyclerView>(R.id.recyclerViewProgrammingProduct).layoutManager = GridLayoutManager(context, 2, if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
            }
        }

        viewModel.frog.observe(viewLifecycleOwner, Observer<Frog> {
            // Passes every product in the frog's map, or null when the frog or the map is missing.
            // The adapter already holds this page's index.
            adapter?.update(it?.coffeeMachine?.products?.xml?.values?.toList())
        })
    }
}
