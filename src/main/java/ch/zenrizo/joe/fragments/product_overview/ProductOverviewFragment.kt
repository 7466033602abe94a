/*
 * Shows the products of the most recently connected coffee machine as pages in a ViewPager, with
 * an onboarding tutorial overlay, an empty-state card and an expanding preselect menu on top. The
 * view models are activity-scoped, so their state is shared with the other screens of the
 * activity. In onResume the fragment subscribes to three of their LiveData values: products sets
 * the pager's page count, currentStep redraws the tutorial, and noProducts toggles the empty-state
 * card. Adding mode comes from the fragment arguments. It swaps the toolbar menu and title, and it
 * hides both the tutorial and the preselect menu. Preselect choices come back through the
 * IPreselectState callback, which stores them in preferences and passes them to both the overview
 * and preparation view models.
 */
package ch.zenrizo.joe.fragments.product_overview

import ch.zenrizo.joe.fragments.product_overview_edit.Position
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateBarDividerColor
import ch.zenrizo.joe.activities.updateMenuIcon
import ch.zenrizo.joe.activities.updateTitle
import ch.zenrizo.joe.fragments.product_overview.adapter.ProductOverviewPagerAdapter
import ch.zenrizo.joe.fragments.product_overview.model.StepTutorialEnum
import ch.zenrizo.joe.fragments.product_overview.model.Tutorial
import ch.zenrizo.joe.fragments.product_overview.view_model.ProductOverviewViewModel
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard
import ch.zenrizo.joe.fragments.product_overview_edit.ProductOverviewEditViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationViewModel
import ch.zenrizo.joe.helpers.PreferenceHelper
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType

import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.connection.common.Connection
import allatro.src.shared_model.enums.ProductCellSize
import allatro.src.shared_model.interfaces.PreselectArgument

import kotlin.math.max

class ProductOverviewFragment : Fragment(), ExpandPreselectFragment.IPreselectState {

    /**
     * Public and activity-scoped, so other fragments of the same activity see the same adding
     * mode, products and tutorial state.
     */
    val viewModel: ProductOverviewViewModel by activityViewModels()
    private val viewModelPreparation: ProductPreparationViewModel by activityViewModels()
    private val viewModelEdit: ProductOverviewEditViewModel by activityViewModels()
    /**
     * Created in onCreate and attached in onViewCreated, so onCreate must run first; its page
     * count is set later by the products observer.
     */
    private lateinit var adapter: ProductOverviewPagerAdapter
    /**
     * Holds a color resource id, not a color value; it is only used for the bar divider in adding
     * mode.
     */
    private var colorSchema: Int = R.color.white

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_overview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Read here so that the adapter built below gets the right mode; missing arguments or a
        // missing key give false.
        viewModel.isAddingMode = arguments?.getBoolean("BUNDLE_IS_ADDING_MODE", false) ?: false
        arguments?.let {
           colorSchema = it.getInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.white)
        }
        // Uses childFragmentManager, so the page fragments are nested in this fragment and share
        // its lifecycle.
        adapter = ProductOverviewPagerAdapter(childFragmentManager, viewModel.isAddingMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).adapter = adapter
        // Keeps up to eight pages on each side of the current one alive, so pages are not rebuilt
        // while swiping.
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).offscreenPageLimit = 8

        // Skip and next only update the view model; the overlay redraws itself through the
        // currentStep observer.
        view.findViewById<View>(R.id.tutorialOverlay)?.let {
            it.findViewById<Button>(R.id.skipButtons)?.let { button ->
                button.setOnClickListener {
                    viewModel.skipTutorial()
                }
            }
        }

        view.findViewById<View>(R.id.tutorialOverlay)?.let {
            it.findViewById<Button>(R.id.nextButton)?.let { button ->
                button.setOnClickListener {
                    viewModel.nextStep()
                }
            }
        }
    }

    /**
     * Outside adding mode the toolbar is left exactly as the activity set it.
     */
    private fun applyOrderChanges() {
        if (viewModel.isAddingMode) {
            activity?.updateMenuIcon(R.drawable.close_icon_white)
            activity?.updateTitle(getString(R.string.joe_menu_order))
            activity?.updateBarDividerColor(colorSchema)
        }
    }

    /**
     * Does nothing when Connection.frog or its uniqueName is null.
     */
    private fun update() {
        Connection.frog?.uniqueName?.let {
            viewModel.machineChanges(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume, so the mode follows the arguments even when onCreate did not
        // run again.
        viewModel.isAddingMode = arguments?.getBoolean("BUNDLE_IS_ADDING_MODE", false) ?: false
        // The shownCMSelector flag stops the selector from opening again on every resume while no
        // machine is connected.
        if (Connection.recentCoffeeMachine == null && !ProductOverviewViewModel.shownCMSelector) {
            findNavController().navigateSafely(R.id.action_product_overview_dest_to_coffeeMachineSelectorFragment)
        }
        viewModel.loadTutorialStatus()
        applyOrderChanges()
        // Passes the first element of the offline machine pair, or null when there is none.
        viewModel.machineChanges(OfflineCoffeeMachine.offlineCoffeeMachine?.first)
        viewModel.products.observe(viewLifecycleOwner) { products ->
            var maxPages = 0
            products.forEach {
                maxPages = max(maxPages, Position(it.dbProduct.position).page)
            }
            maxPages += 1
            adapter.setCount(maxPages)
            adapter.notifyDataSetChanged()
        }
        viewModel.currentStep.observe(viewLifecycleOwner) {
            // The overlay shows only when the tutorial is not passed, a step exists and the screen
            // is not in adding mode.
            requireView().findViewById<View>(R.id.tutorialOverlay).isVisible =
                !viewModel.passedTutorial && it != null && !viewModel.isAddingMode
            updateTutorial(it)
        }
        // Restores the page saved by the edit screen; the getter also resets it, so a later resume
        // does not jump back.
        requireView().findViewById<ViewPager>(R.id.product_overview_pager).currentItem = viewModelEdit.getAndResetPageOnClose()
        attachExpandingPreselectMenu()
        updateUI()
        viewModel.noProducts.observe(viewLifecycleOwner) {
            updateAddButton(it)
        }
    }

    /**
     * A null step returns early and leaves every overlay view as it was. Step1 shows its own
     * image, and step3 switches to the final layout; any other step gets the default arrangement.
     */
    private fun updateTutorial(currentStep:  Tutorial?) {
        if(currentStep==null) return
        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<ImageView>(R.id.imageStep1Tutorial)?.let {
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step1) { View.VISIBLE } else { View.GONE }
            }
        }

        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<RelativeLayout>(R.id.topBackgroundLayout)?.let {
                // The top background is hidden only on step1, the step whose own image is shown.
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step1) { View.GONE } else { View.VISIBLE }
            }
        }

        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<Button>(R.id.skipButtons)?.let {
                // On the last step the skip button is hidden and the next button reads as the
                // finished title instead.
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step3) { View.GONE } else { View.VISIBLE }
            }
        }

        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<Button>(R.id.nextButton)?.let {
                it.text = if (currentStep.currentStep == StepTutorialEnum.step3) { resources.getString(R.string.joe_statistics_finished_title) } else { resources.getString(R.string.joe_app_next) }
            }
        }


        // In landscape the tutorial text sits on the left for the last step and on the right otherwise
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The text is moved only when it sits under the wrong parent, so repeated calls with
            // the same step change nothing. removeView must run before addView, because Android
            // throws when a view that still has a parent is added to another.
            val scrollableLayout: ScrollView? = view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById(R.id.scrollableLayout)
            if (currentStep.currentStep == StepTutorialEnum.step3 && scrollableLayout?.parent == view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById<RelativeLayout>(R.id.rightLayout)) {
                view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById<RelativeLayout>(R.id.rightLayout)?.removeView(scrollableLayout)
                view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById<RelativeLayout>(R.id.leftLayout)?.addView(scrollableLayout)
            } else if (currentStep.currentStep != StepTutorialEnum.step3 && scrollableLayout?.parent == view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById<RelativeLayout>(R.id.leftLayout)) {
                view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById<RelativeLayout>(R.id.leftLayout)?.removeView(scrollableLayout)
                view?.findViewById<View>(R.id.tutorialOverlay)?.findViewById<RelativeLayout>(R.id.rightLayout)?.addView(scrollableLayout)
            }
        }


        // On step3 the single bottom overlay is replaced by the bottom-left and bottom-right pair
        // below.
        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<RelativeLayout>(R.id.bottomOverlay)?.let {
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step3) { View.GONE } else { View.VISIBLE }
            }
        }

        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<RelativeLayout>(R.id.bottomLeftOverlay)?.let {
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step3) { View.VISIBLE } else { View.GONE }
            }
        }

        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<RelativeLayout>(R.id.bottomRightOverlay)?.let {
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step3) { View.VISIBLE } else { View.GONE }
            }
        }


        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<ImageView>(R.id.imageStep3Tutorial)?.let {
                it.visibility = if (currentStep.currentStep == StepTutorialEnum.step3) { View.VISIBLE } else { View.GONE }
            }
        }

        view?.findViewById<View>(R.id.tutorialOverlay)?.let { itOverlayLayout ->
            itOverlayLayout.findViewById<TextView>(R.id.textStepTutorial)?.let {
                it.text = currentStep.text
            }
        }
    }

    /**
     * Adding mode clears any menu contributed by others and shows only the rondell menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (viewModel.isAddingMode) {
            menu.clear()
            inflater.inflate(R.menu.rondell_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The onboarding tutorial check runs only when a machine is connected; otherwise the
     * no-connection layout is shown instead.
     */
    private fun updateUI() {
        requireView().findViewById<View>(R.id.noConnectedCMLayout).visibility =
            if (Connection.recentCoffeeMachine == null) View.VISIBLE else View.GONE
        Connection.recentCoffeeMachine?.let {
            viewModel.checkOnboardingTutorial()
        }
    }

    private fun updateAddButton(noProducts: Boolean) {
        // Hidden first, so the card stays hidden unless a machine is connected and there are no
        // products.
        requireView().findViewById<View>(R.id.noAddedCoffee).visibility = View.GONE
        if (Connection.recentCoffeeMachine != null && noProducts) {
            ProductCard.initVisibility(requireView().findViewById<View>(R.id.noAddedCoffee), true)
            // Sized first with zero width and height, because the fragment view may not be
            // measured yet; the posted call resizes it once the layout pass has given the view
            // real dimensions.
            ProductCard.initFrameSize(
                requireView().findViewById<View>(R.id.noAddedCoffee),
                ProductCellSize.ONE_CELL.value,
                0,
                0
            )
            view?.post {
                requireView().findViewById<View>(R.id.noAddedCoffee)?.let { itView ->
                    ProductCard.initFrameSize(
                        itView, ProductCellSize.ONE_CELL.value, view?.width ?: 0, view?.height ?: 0
                    )
                }
            }
            // A click and a long click both open the edit screen; the long-click handler returns
            // true to consume the event.
            requireView().findViewById<View>(R.id.noAddedCoffee).setOnClickListener {
                findNavController().navigateSafely(R.id.product_overview_edit_dest)
            }
            requireView().findViewById<View>(R.id.noAddedCoffee).setOnLongClickListener {
                findNavController().navigateSafely(R.id.product_overview_edit_dest)
                true
            }
            requireView().findViewById<View>(R.id.noAddedCoffee).visibility = View.VISIBLE
        }
    }

    /**
     * Skipped in adding mode. The menu is added only when the connected machine reports at least
     * one supported preselection.
     */
    private fun attachExpandingPreselectMenu() {
        if (viewModel.isAddingMode) return
        Connection.recentCoffeeMachine?.let {
            it.supportedPreselection?.let { supportedPreselect ->
                if (supportedPreselect.isNotEmpty()) {
                    val fragment = ExpandPreselectFragment(context,
                        supportedPreselect.addPreselectItems(), this)
                    // Uses replace, so resuming again swaps in a fresh menu fragment rather than
                    // stacking them; the menu reports back through this fragment as its
                    // IPreselectState.
                    parentFragmentManager.beginTransaction().replace(R.id.preselectFrame, fragment).commit()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Navigation runs only while product_overview_dest is the current destination; the order
        // screen is opened with the bordeaux background. The super result is returned in every
        // case.
        if (viewModel.isAddingMode && item.itemId == R.id.toolbar_menu_item_rondell) {
            findNavController().navigateIfCurrentDestinationCorrect(
                R.id.action_product_overview_dest_to_orderAddProductFragment,
                R.id.product_overview_dest,
                bundleOf(
                    "BUNDLE_RONDELL_IS_ORDER" to true,
                    "INTENT_EXTRA_COLOR_BACKGROUND" to R.color.bordeaux
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Acts only when the chosen type differs from the stored one, so picking the current type
     * again does nothing. On a change it saves the type name, refreshes products for
     * Connection.frog, publishes the type and converts it back to a PreselectArgument for
     * preparation. Nothing happens if the fragment has no activity.
     */
    override fun onPreselectStateChanged(preselectType: PreselectType) {
        activity?.applicationContext?.let {
            // PreferenceHelper takes the connection library's Context wrapper, built here from the
            // application context.
            val context = allatro.src.bluetooth.Context(it)
            val currentPreselectType = PreselectType.fromString(
                PreferenceHelper.getStringProperty(context, PRESELECT_ITEM_KEY))
            if (preselectType != currentPreselectType) {
                PreferenceHelper.saveProperty(context, PRESELECT_ITEM_KEY, preselectType.name)
                update()
                viewModel.preselection.value = preselectType
                viewModelPreparation.preselectType = PreselectArgument.fromString(preselectType.name)
            }
        }
    }

    /**
     * Drops NONE_ITEM and keeps the order of the rest: [NONE_ITEM, A, B] gives two items, for A
     * and B. An empty list gives no items.
     */
    private fun List<PreselectArgument>.addPreselectItems(): List<PreselectItem> {
        return this.filter {
            it != PreselectArgument.NONE_ITEM
        }.map {
            PreselectType.fromPreselectArgument(it)
        }.map {
            PreselectItem(it)
        }
    }

    companion object {
        /**
         * Preference key under which the name of the selected PreselectType is stored and read
         * back.
         */
        const val PRESELECT_ITEM_KEY = "PRESELECT_ITEM_KEY"
    }
}
