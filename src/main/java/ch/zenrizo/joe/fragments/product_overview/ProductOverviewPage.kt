/*
 * Shows one page of products in a two-span grid and turns a tap on a product into one of two
 * flows, chosen by the adding-mode flag in the fragment arguments. In normal mode it checks the
 * machine status and then either opens an info alert or loads the product from the database into
 * the preparation view model and navigates to the countdown. In adding mode it navigates to
 * product settings with the product id. All view models are scoped to the activity, so every page
 * shares them. The adapter is rebuilt on each view creation from the page index and current mode,
 * then fed by the product and preselection live data.
 */
package ch.zenrizo.joe.fragments.product_overview

import ch.zenrizo.joe.fragments.product_overview_edit.loadFromDB
import ch.zenrizo.joe.model.enums.PreselectType
import allatro.src.connection.common.Connection
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.fragments.product_overview.adapter.ProductOverviewPageAdapter
import ch.zenrizo.joe.fragments.product_overview.view_model.ProductOverviewViewModel
import ch.zenrizo.joe.fragments.product_overview_edit.ProductOverviewEditViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.AppDatabase
import ch.zenrizo.joe.room.DBProduct
import ch.zenrizo.joe.utils.extensions.showToast
import allatro.src.shared_model.Alert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [ProductOverviewPage.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProductOverviewPage : Fragment(), ProductOverviewPageAdapter.OnProductItemCallback {
    /**
     * Page index read from the arguments in onCreate; while it is null no adapter or layout
     * manager is set up for the list.
     */
    private var page: Int? = null
    /**
     * Each lazy resolves against the activity's ViewModelStore, so all pages and other fragments
     * of the activity get the same instance; they are only read through the getters below after
     * attachment, since requireActivity throws before that.
     */
    private val viewModelLazy = createViewModelLazy(
        ProductOverviewViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val viewModelPreparationLazy = createViewModelLazy(
        ProductPreparationViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val viewModelEditLazy = createViewModelLazy(
        ProductOverviewEditViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private val godActivityViewModelLazy = createViewModelLazy(
        GodActivityViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_overview_page, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        page = arguments?.getInt(BUNDLE_KEY_PAGE)
        // This writes to the shared ProductOverviewViewModel, so the page created, shown or resumed
        // last decides the mode for every page. It defaults to false when the argument is missing.
        viewModel.isAddingMode = arguments?.getBoolean(BUNDLE_IS_ADDING_MODE, false) ?: false
    }

    /**
     * Null until onViewCreated builds it; the observers use safe calls, so updates arriving with
     * no adapter are dropped.
     */
    private var adapter: ProductOverviewPageAdapter? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written again here and in onResume so this page's own mode is back in the shared view
        // model before the adapter captures it.
        viewModel.isAddingMode = arguments?.getBoolean(BUNDLE_IS_ADDING_MODE, false) ?: false
        page?.let { page ->
            context?.let { context ->
                adapter = ProductOverviewPageAdapter(page, context, this,
                    viewModel.isAddingMode) {
                    // This trailing callback opens the edit screen only once the tutorial is
                    // passed and outside adding mode, passing the page index and mode so the edit
                    // screen can start from the same page.
                    if (viewModel.passedTutorial && !viewModel.isAddingMode) {
                        val bundle = Bundle()
                        // The current coffee machine is refreshed in the edit view model before
                        // navigating, so the edit screen sees it on arrival.
                        viewModelEdit.updateCurrentCoffeeMachine()
                        bundle.putInt(BUNDLE_KEY_PAGE, page)
                        bundle.putBoolean(BUNDLE_IS_ADDING_MODE, viewModel.isAddingMode)
                        findNavController().navigateIfCurrentDestinationCorrect(
                            R.id.action_product_overview_edit_dest,
                            R.id.product_overview_dest,
                            bundle
                        )
                    }
                } // creating the adapter
                requireView().findViewById<RecyclerView>(R.id.recyclerViewPO).also { recyclerView ->
                    recyclerView.adapter =
                        adapter // assign the adapter to the recyclerview to display the content in this
                    // Two spans in both orientations: in portrait the grid scrolls vertically with
                    // 2 columns, otherwise horizontally with 2 rows.
                    recyclerView.layoutManager = GridLayoutManager(
                        context,
                        2,
                        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
                        false
                    ).apply {
                        // Per-item span sizes come from the adapter; the non-null assertion holds
                        // because the adapter was assigned just above.
                        this.spanSizeLookup = adapter!!.spanSizeLookup
                    }
                }
            } // context
        }

        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again on the next onViewCreated.
        viewModel.products.observe(viewLifecycleOwner, Observer { apps ->
            adapter?.update(apps)
        })
        viewModel.preselection.observe(viewLifecycleOwner, Observer {
           // A preselection change carries no new list, so every visible item is redrawn.
           adapter?.notifyDataSetChanged()
        })
    }

    override fun onResume() {
        super.onResume()
        // Restores this page's mode in the shared view model, since another page may have
        // overwritten it while this one was not in front.
        viewModel.isAddingMode = arguments?.getBoolean(BUNDLE_IS_ADDING_MODE, false) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the page is written here; onCreate reads the page from the arguments, not from
        // savedInstanceState.
        page?.let { page -> outState.putInt(BUNDLE_KEY_PAGE, page) }
    }

    override fun onProductItemClicked(product: AppProduct) {
        // Taps are ignored entirely until the tutorial has been passed.
        if (viewModel.passedTutorial && product != null) {
            if (!viewModel.isAddingMode) { // User wants to produce a coffee
                (context as? GodActivity)?.actionIfAllowedByCM {
                    this.produceCoffee(product)
                } ?: context?.showToast(getString(R.string.joe_menu_disconnected))
            } else {
                addCoffeeToOrderList(product.dbProduct)
            }
        }
    }


    private fun produceCoffee(product: AppProduct) {
            (context as? GodActivity)?.actionIfAllowedByCM {
                // A missing connection object or status ends the action silently, without a toast.
                val frog = Connection.frog ?: return@actionIfAllowedByCM
                val status = frog.statusStateFlow.value ?: return@actionIfAllowedByCM
                // The info alert replaces preparation only when at least one non-blocking info
                // alert is active and the product counts as disabled for the blocked group and
                // blocked products.
                if(status.activeNonBlockingInfoAlerts.size > 0 && product.xmlProduct.checkIfDisabledisDisabled(status.blockedGroup, status.blockedProducts.toList())) {
                    val navController = findNavController()
                    val bundle = Bundle()
                    bundle.putSerializable("alertType", Alert.AlertType.info)
                    navController.navigateSafely(R.id.alert_dialog_dest, bundle)
                } else {

                    this.context?.let { context ->
                        AppDatabase.getDatabase(context)?.let { db ->
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                viewModelPreparation.product = AppProduct.loadFromDB(
                                    db,
                                    product.dbProduct.machineId,
                                    product.dbProduct.uid,
                                    frog.coffeeMachine
                                )
                                // Only the first of the product's current preselect types is
                                // passed on; with an empty list NONE_ITEM is used.
                                viewModelPreparation.preselectType = (product.currentMultiplePreselectTypes.firstOrNull() ?: PreselectType.NONE_ITEM).toPreselectArgument()
                                // Navigation waits until the fragment is resumed and then only
                                // happens if the overview is still the current destination, so a
                                // slow load cannot navigate away from another screen.
                                lifecycleScope.launchWhenResumed {
                                    findNavController().navigateIfCurrentDestinationCorrect(
                                        R.id.action_product_preparation_countdown_dest,
                                        R.id.product_overview_dest
                                    )
                                }
                            }
                        }
                    }
                }
            } ?: context?.showToast(getString(R.string.joe_menu_disconnected))
    }

    /**
     * Opens product settings for the tapped product in adding mode; the target screen reads the
     * product id, background colour resource and editing-from-order flag under these literal keys.
     */
    private fun addCoffeeToOrderList(product: DBProduct) {
        val navcontroller = findNavController()
        val bundle = Bundle()
        bundle.putBoolean(BUNDLE_IS_ADDING_MODE, true)
        bundle.putInt(
            "INTENT_EXTRA_MAINTENANCE_SEND_PRODUCT_ID",
            product.uid
        )
        bundle.putInt(
            "INTENT_EXTRA_COLOR_BACKGROUND",
            R.color.bordeaux
        )
        bundle.putBoolean("INTENT_EXTRA_IS_EDITING_FROM_ORDER_SCREEN", true)
        navcontroller.navigateIfCurrentDestinationCorrect(
            R.id.action_product_settings_dest,
            R.id.product_overview_dest,
            bundle
        )
    }

    companion object {
        /**
         * Keys shared by newInstance, the edit-screen bundle and onSaveInstanceState; changing
         * them breaks reading arguments passed by those paths.
         */
        private const val BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE"
        private const val BUNDLE_IS_ADDING_MODE = "BUNDLE_IS_ADDING_MODE"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param page index of the page to show.
         * @param isAddingModel whether products are picked to be added instead of produced.
         * @return A new instance of fragment ProductOverviewPage.
         */
        fun newInstance(page: Int, isAddingModel: Boolean) =
            ProductOverviewPage().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_KEY_PAGE, page)
                    putBoolean(BUNDLE_IS_ADDING_MODE, isAddingModel)
                }
            }
    }

    /**
     * Each getter forces its lazy on first access, which must happen only while the fragment is
     * attached to an activity.
     */
    internal val viewModel
        get() = viewModelLazy.value
    internal val viewModelPreparation
        get() = viewModelPreparationLazy.value
    internal val viewModelEdit
        get() = viewModelEditLazy.value
    private val godActivityViewModel
        get() = godActivityViewModelLazy.value
}
