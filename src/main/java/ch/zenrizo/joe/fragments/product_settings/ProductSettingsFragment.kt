/*
 * Shows the settings screen for one coffee product and saves it in one of three ways: as an order,
 * as an edited product in the overview, or by sending it to the machine in programming mode. The
 * product lives in an activity-scoped view model and is loaded from a product id or a product code
 * in the fragment arguments. Each time the product is emitted, the screen rebinds its listeners,
 * the header, the list of basic seek bars and the grid of advanced settings. Tapping a grid item
 * goes through onAdvancedArgumentChanged, which shows either a plain seek bar, a stepped seek bar
 * or the preselect icons. The arrow animates the frame between a collapsed basic view and an
 * expanded advanced view, and the header can take a custom name and a camera or gallery picture.
 */
package ch.zenrizo.joe.fragments.product_settings

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.updateBarDividerColor
import ch.zenrizo.joe.constants.AppSettings
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.generic.InputTextCallback
import ch.zenrizo.joe.fragments.generic.InputTextFragment
import ch.zenrizo.joe.fragments.order.view_model.OrderViewModel
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.fragments.product_overview.view_model.ProductOverviewViewModel
import ch.zenrizo.joe.fragments.product_overview_edit.Position
import ch.zenrizo.joe.fragments.product_overview_edit.ProductOverviewEditViewModel
import ch.zenrizo.joe.fragments.product_settings.adapter.AdvancedProductSettingsAdapter
import ch.zenrizo.joe.fragments.product_settings.adapter.BasicProductSeekBarAdapter
import ch.zenrizo.joe.fragments.product_settings.model.ProductSettingsItem
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewType
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getPictureResId
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.helpers.UnitHelper
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils
import ch.zenrizo.joe.views.JOEStepSeekBar
import ch.zenrizo.joe.views.LoadingView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import allatro.src.android_utils.GeneralUtils
import allatro.src.connection.OfflineCoffeeMachine
import allatro.src.connection.bluetooth.interfaces.Logger
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueItems
import allatro.src.shared_model.settings.AppSettingsLoader
import allatro.src.shared_model.settings.SettingCombobox

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.text.startsWith

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives the rename result from InputTextFragment through onSaveClick and onCancelClick.
 * setListeners registers this fragment as that dialog's listener.
 */
class ProductSettingsFragment : Fragment(), InputTextCallback {

    /**
     * All four view models come from the activity's store, not the fragment's. They are therefore
     * shared with other fragments of the same activity and outlive this fragment, so this screen
     * reads the product that was set before navigating here.
     */
    private val viewModelDelegate = createViewModelLazy(ProductSettingsViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private val productOverviewViewModelDelegate = createViewModelLazy(ProductOverviewViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private val orderViewModelDelegate = createViewModelLazy(OrderViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    private val productOverviewEditViewModelDelegate = createViewModelLazy(ProductOverviewEditViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    private var mParams: ViewGroup.LayoutParams? = null
    /**
     * Collapsed and expanded sizes of the expanding frame in pixels. calculateMaxAndMinHeight
     * recomputes them on each arrow tap. They are a height in portrait and a width otherwise.
     */
    private var maxProductSettingsSize = 0
    private var minProductSettingsSize = 0
    /**
     * Color resource taken from the arguments. It selects the thumb and track drawables of both
     * seek bars and is passed to both adapters. Any color other than bordeaux or orange gets the
     * green drawables.
     */
    private var colorSchema = R.color.orange
    /**
     * Start and end of the next resize animation. updateProductSettings sets both before every
     * use, so these defaults are never animated.
     */
    private var minValue = 10
    private var maxValue = 1000
    private var mShouldUpdateViewValues = false
    /**
     * The preselect currently chosen in the advanced view. Tapping the same icon a second time
     * resets it to NONE_ITEM.
     */
    private var mAdvancedPreselectType = PreselectType.NONE_ITEM
    /**
     * The last view type whose drawables were applied to the plain advanced seek bar, so
     * updateSeekBarViewColor does not apply them again for the same type.
     */
    private var mAdvancedSeekBarViewType: ProductSettingsViewType? = null

    /**
     * Fraction of the parent's size used as the collapsed size of the expanding frame.
     */
    private val scaleSmallView = 0.5
    private lateinit var mAdvancedAdapter: AdvancedProductSettingsAdapter
    private lateinit var mBasicProductAdapter: BasicProductSeekBarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the save item does not appear in the
        // toolbar.
        setHasOptionsMenu(true)
    }

    internal fun programmingProductsLoadingError() {
        // Switches to the main thread itself, so it can be called from an IO coroutine. The view
        // check drops the call once the view is gone, because requireView would otherwise throw.
        GlobalScope.launch(Dispatchers.Main) {
            if (view == null) return@launch
            Toast.makeText(context, R.string.joe_wiazrd_fehler, Toast.LENGTH_SHORT).show()

            val loadingIndicator = requireView().findViewById<LoadingView>(R.id.loadingIndicatorProductSettings)
            loadingIndicator?.hide()

            // Leaves the screen after the error; the product settings are not shown.
            findNavController().popBackStack()
        }
    }

    /**
     * Reads the mode flags from the arguments first, then starts loading. The observer is
     * registered before loading from the id or the product code, so a value set by either path
     * reaches it. A value the shared view model already holds is also delivered once the view
     * lifecycle is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Falls back to orange when the key is absent. The same color also tints the
            // activity's bar divider.
            colorSchema = it.getInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.orange)
            activity?.let { activity ->
                activity.updateBarDividerColor(colorSchema)
            }
        }

        // getBoolean returns false when the key is missing, so an absent flag means not editing an
        // order.
        viewModel.isEditingOrder = if (arguments != null) arguments!!.getBoolean("INTENT_EXTRA_IS_EDITING_FROM_ORDER_SCREEN") else false

        if (viewModel.isEditingOrder) {
            requireView().findViewById<ImageView>(R.id.editCoffeeImage)?.run {
                visibility = View.GONE
            }
            requireView().findViewById<ImageView>(R.id.editCoffeeName)?.run {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.editCoffeeImage)?.run {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.editCoffeeName)?.run {
                visibility = View.VISIBLE
            }
        }

        viewModel.isAddingOrder = arguments?.getBoolean("BUNDLE_IS_ADDING_MODE") ?: false

        viewModel.isProductProgramming = arguments?.getBoolean("BUNDLE_IS_PRODUCT_PROGRAMMING_MODE") ?: false
        // Programming mode hides the edit buttons and loads the product's settings on an IO
        // coroutine while the loader shows. It needs a product already in the shared view model
        // and does not wait for the id or code lookups below. Without a product it reports an
        // error and closes.
        if (viewModel.isProductProgramming) {
            requireView().findViewById<ImageView>(R.id.editCoffeeImage)?.run {
                visibility = View.GONE
            }
            requireView().findViewById<ImageView>(R.id.editCoffeeName)?.run {
                visibility = View.GONE
            }

            val loadingIndicator = requireView().findViewById<LoadingView>(R.id.loadingIndicatorProductSettings)
            loadingIndicator?.show()

            viewModel.product.value?.let { pr ->
                GlobalScope.launch(Dispatchers.IO) {
                    loadProductSettings(pr)
                }
            } ?: run {
                programmingProductsLoadingError()
            }

        } else {
            requireView().findViewById<ImageView>(R.id.editCoffeeImage)?.run {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.editCoffeeName)?.run {
                visibility = View.VISIBLE
            }
        }

        // Runs for every product emission. Resetting the visibility to 0 returns the screen to its
        // basic state, and the whole UI is rebuilt for the new product, both adapters included.
        viewModel.product.observe(viewLifecycleOwner, Observer { it ->
            Logger.debug(TAG, "product found ${it.dbProduct.getProductName(context, listOf(PreselectType.NONE_ITEM))}")

            updateVisibilityOfProductSettings(0.0f)

            setListeners(it)

            updateCoffeeUI(it)

            createAdvancedSettingsView()

            createAndSetBasicProductSeekBarAdapter(it)

            // The arrow is shown only when the product has advanced settings for the current mode.
            // INVISIBLE, rather than GONE, keeps its space in the layout.
            if (ProductSettingsViewModel.hasAdvancedProductSettings(it, viewModel.isProductProgramming)) {
                requireView().findViewById<LinearLayout>(R.id.expandArrowLn)?.run {
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.expandArrowLn)?.run {
                    visibility = View.INVISIBLE
                }
            }
        })

        arguments?.let {
            // getInt yields 0 when the key is missing. The key is removed after it is read, so a
            // later pass through here with the same bundle reads 0 instead of the original id.
            val productId = it.getInt("INTENT_EXTRA_MAINTENANCE_SEND_PRODUCT_ID")
            viewModel.loadProductFromId(productId)

            arguments?.remove("INTENT_EXTRA_MAINTENANCE_SEND_PRODUCT_ID")
        }

        // Looks up the product code in the product map of the offline machine. An unknown code, or
        // no offline machine, leaves the product unchanged.
        arguments?.getString("INTENT_EXTRA_SEND_PRODUCT_CODE")?.let { productCode ->
            OfflineCoffeeMachine.offlineCoffeeMachine?.let {
                val connector = it.first
                it.second.products.xml[productCode]?.let { product ->
                    val appProduct = AppProduct(product, connector, Position(0, 0).toInt(), 1)
                    // postValue delivers the product to the observer registered above on a later
                    // pass of the main thread.
                    viewModel.product.postValue(appProduct)
                }
            }
            // Removed so the lookup runs only once for this bundle.
            arguments?.remove("INTENT_EXTRA_SEND_PRODUCT_CODE")
        }

        // Reset on every view creation. The save branches in onOptionsItemSelected pass setting it
        // to true as the callback to saveProduct.
        productOverviewEditViewModel.shouldRefreshProducts = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_product_settings, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items added by the activity or by other fragments before inflating the single
        // save item.
        menu.clear()
        inflater.inflate(R.menu.toolbar_menu_save, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The save action depends on the mode flags, checked in this order: adding an order,
        // editing an order, programming the machine, and otherwise editing a product in the
        // overview. When several flags are set the first true one wins, since when takes the first
        // matching branch.
        return when (item.itemId) {
            R.id.toolbar_menu_item_save -> {
                when {
                    // Adding writes the edited arguments into the product and inserts it as a new
                    // order. It then leaves adding mode before going to the order screen and
                    // showing the success toast.
                    viewModel.isAddingOrder -> {
                        viewModel.product.value?.let { product ->
                            product.saveArguments()
                            orderViewModel.insertOrderFromAppProduct(product)
                        }
                        productOverviewViewModel.isAddingMode = false

                        findNavController().navigateIfCurrentDestinationCorrect(R.id.action_go_to_order_screen, R.id.product_settings_fragment_dest, bundleOf(Pair("BUNDLE_IS_ADDING_MODE", false)))

                        Toast.makeText(context, resources.getString(R.string.joe_app_settings_menu_statistics_settings_email_saveSuccess), Toast.LENGTH_SHORT).show()
                    }
                    viewModel.isEditingOrder -> {

                        // Editing an order saves the product and returns to the order screen
                        // without a toast.
                        viewModel.saveProduct { productOverviewEditViewModel.shouldRefreshProducts = true }

                        findNavController().navigateIfCurrentDestinationCorrect(R.id.action_go_to_order_screen, R.id.product_settings_fragment_dest, bundleOf(Pair("BUNDLE_IS_ADDING_MODE", false)))
                    }
                    viewModel.isProductProgramming -> {
                        viewModel.product.value?.let { product ->
                            //Check if values has changed before sending it
                            if (product.isProductChanged) {
                                // Only a changed product is sent. The loader stays visible while
                                // the command sender runs on an IO coroutine holding this
                                // fragment. An unchanged product just closes the screen.
                                requireView().findViewById<LoadingView>(R.id.loadingIndicatorProductSettings)?.show()

                                product.saveArguments()

                                GlobalScope.launch(Dispatchers.IO) {
                                    PmodeProductCommandSender(product, this@ProductSettingsFragment)()
                                }
                            } else {
                                findNavController().popBackStack()
                            }
                        } ?: run {
                            // With no product there is nothing to send, so an error is shown and
                            // the screen closes.
                            Toast.makeText(context, R.string.joe_wiazrd_fehler, Toast.LENGTH_SHORT).show()
                            findNavController().popBackStack()
                        }
                    }
                    else -> {
                        // Overview editing saves the product, goes back to the overview edit
                        // screen and shows the success toast.
                        viewModel.saveProduct { productOverviewEditViewModel.shouldRefreshProducts = true }

                        findNavController().navigateIfCurrentDestinationCorrect(R.id.action_product_settings_fragment_dest_to_product_overview_edit_dest, R.id.product_settings_fragment_dest)

                        Toast.makeText(context, resources.getString(R.string.joe_app_settings_menu_statistics_settings_email_saveSuccess), Toast.LENGTH_SHORT).show()
                    }
                }
                true
            }

            else -> {
                // Menu items other than save are logged and passed on to the default handling.
                Logger.error(TAG, "OptionsItemSelected not implemented")
                super.onOptionsItemSelected(item)
            }

        }
    }

    /**
     * A percentage value which indicate how the value should be updated
     */
    private fun updateVisibilityOfProductSettings(percentage: Float) {
        //Update arrow rotation
        val degrees = -180 * percentage
        // The percentage runs from 0, where the basic view shows and the arrow is at 0°, to 1,
        // where the advanced view shows and the arrow is at -180°. A value of 0.5 gives -90° and
        // both views at half alpha.
        requireView().findViewById<ImageView>(R.id.expandArrowIv).rotation = degrees

        //Update basic and advanced views alpha
        requireView().findViewById<View>(R.id.advancedSettingsView).alpha = percentage
        requireView().findViewById<View>(R.id.basicSettingsView).alpha = 1 - percentage

        // A view whose alpha is exactly 0 becomes INVISIBLE and stops receiving touches. Any other
        // alpha keeps it VISIBLE.
        if (requireView().findViewById<View>(R.id.basicSettingsView).alpha == 0.0f) {
            requireView().findViewById<View>(R.id.basicSettingsView).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<View>(R.id.basicSettingsView).visibility = View.VISIBLE
        }

        if (requireView().findViewById<View>(R.id.advancedSettingsView).alpha == 0.0f) {
            requireView().findViewById<View>(R.id.advancedSettingsView).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<View>(R.id.advancedSettingsView).visibility = View.VISIBLE
        }
    }

    /**
     * Reads measured sizes, so it must run after layout; its only caller is the arrow's click
     * handler.
     */
    private fun calculateMaxAndMinHeight() {
        mParams = requireView().findViewById<ConstraintLayout>(R.id.expandingFrame).layoutParams

        // Extra room for the advanced grid: two plus four material margins, six in total.
        val margin = 2 * resources.getDimension(R.dimen.material_margin)
        val margin2 = 4 * resources.getDimension(R.dimen.material_margin)

        // In portrait, half the measured height of the arrow row is kept free below the expanded
        // frame.
        val arrowPadding = requireView().findViewById<LinearLayout>(R.id.expandArrowLn).measuredHeight / 2

        when {
            resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT -> {
                //Outside portrait mode min and max sizes are derived from the width of parentProductSettings
                minProductSettingsSize = (requireView().findViewById<ConstraintLayout>(R.id.parentProductSettings).measuredWidth * scaleSmallView).toInt()
                //Set max constraint is 90% of the parent width
                val maxHeight = requireView().findViewById<ConstraintLayout>(R.id.parentProductSettings).measuredWidth * 0.9
                maxProductSettingsSize = maxHeight.toInt()
            }
            else -> {
                //In portrait mode the max height is limited by the parent height minus half of the arrow area
                minProductSettingsSize = (requireView().findViewById<ConstraintLayout>(R.id.parentProductSettings).measuredHeight * scaleSmallView).toInt() //Take the half of the Height when its no advanced settings and calulated the half of height
                val minHeight = (requireView().findViewById<ConstraintLayout>(R.id.parentProductSettings).measuredHeight * scaleSmallView).toInt() //Take the half of the Height when its no advanced settings and calulated the half of height
                // Example: a parent height of 1600 at scale 0.5 gives a minimum of 800. A 500 px
                // grid and a 16 px margin then add 500 + 32 + 64, so the wanted height is 1396.
                val height = minHeight + (requireView().findViewById<RecyclerView>(R.id.recyclerViewAdvanceProductSettings).measuredHeight + margin.toInt() + margin2.toInt()) //Get the maximum size with minimal Height + recyclerview Height + margin
                val maxHeight = requireView().findViewById<ConstraintLayout>(R.id.parentProductSettings).measuredHeight - arrowPadding

                // The expanded size is capped at the parent height minus arrowPadding. With a 100
                // px arrow row that cap is 1550, so the 1396 from the example is kept.
                maxProductSettingsSize = if (height >= maxHeight) {
                    maxHeight
                } else {
                    height
                }
            }
        }
    }

    /**
     * Toggles the expanding frame on an arrow tap. It first recomputes both sizes, then uses the
     * frame's current size to pick the direction.
     */
    private fun updateProductSettings() {
        calculateMaxAndMinHeight()

        val mOrientation = resources.configuration.orientation
        // An orientation value above portrait (landscape) measures the frame's width; portrait
        // measures its height. This matches the dimension calculateMaxAndMinHeight sized.
        val height: Int? = if (mOrientation > Configuration.ORIENTATION_PORTRAIT) {
            requireView().findViewById<ConstraintLayout>(R.id.expandingFrame)?.let { view ->
                view.width
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.expandingFrame)?.let { view ->
                view.height
            }
        }

        // Only an exact match with the collapsed size counts as collapsed. A missing frame, or a
        // frame stopped at any other size, takes the collapse path.
        val isSmallestSize = height?.let { it == minProductSettingsSize } ?: run { false }

        // The pair swaps so the animation always runs from the current state to the other one.
        // With the numbers above, a collapsed 800 animates from 800 to 1396; otherwise it animates
        // from 1396 to 800.
        minValue = if (isSmallestSize) minProductSettingsSize else maxProductSettingsSize
        maxValue = if (isSmallestSize) maxProductSettingsSize else minProductSettingsSize

        if (isSmallestSize) { //Min height
            UiUtils.fadeOutAnim(requireView().findViewById<View>(R.id.basicSettingsView), FADE_OUT_DURATION)
            UiUtils.fadeInAnim(requireView().findViewById<View>(R.id.advancedSettingsView), FADE_IN_DURATION)

            // Update the icon rotation
            requireView().findViewById<ImageView>(R.id.expandArrowIv).run {
                // The turn to -180° starts only when the arrow rests at 0° or 180°. At any other
                // angle the arrow is left as it is.
                if (rotation == 0f || rotation == 180f) {
                    UiUtils.rotateForward(requireView().findViewById<ImageView>(R.id.expandArrowIv), -180f, true)
                }
            }
            // Both directions resize over FADE_OUT_DURATION, used as the ValueAnimator duration in
            // milliseconds.
            expandViewAnimation(minValue, maxValue, resources.configuration.orientation, FADE_OUT_DURATION.toLong())
        } else {
            // Fading out animation
            UiUtils.fadeOutAnim(requireView().findViewById<View>(R.id.advancedSettingsView), FADE_OUT_DURATION)
            // Fading in animation
            UiUtils.fadeInAnim(requireView().findViewById<View>(R.id.basicSettingsView), FADE_IN_DURATION)

            UiUtils.rotateForward(requireView().findViewById<ImageView>(R.id.expandArrowIv), 0f, true)
            expandViewAnimation(minValue, maxValue, resources.configuration.orientation, FADE_OUT_DURATION.toLong())
        }

        mShouldUpdateViewValues = true
    }

    /**
     * Called on each product emission, so the click lambdas are set again and capture the new
     * product.
     */
    private fun setListeners(product: AppProduct) {
        requireView().findViewById<ImageView>(R.id.expandArrowIv).run {
            setOnClickListener { updateProductSettings() }
        }

        requireView().findViewById<ImageView>(R.id.editCoffeeImage).let { imageView ->
            imageView.setOnClickListener {
                showEditImageDialog()
            }
        }

        requireView().findViewById<ImageView>(R.id.editCoffeeName).let { imageView ->
            imageView.setOnClickListener {
                // The rename dialog opens with the product's current name and reports back through
                // onSaveClick or onCancelClick on this fragment.
                activity?.let { activity ->
                    val inputTextFragment = InputTextFragment.newInstance(this@ProductSettingsFragment.resources.getString(R.string.joe_idle_edit_change_name), product.dbProduct.getProductName(context, listOf(PreselectType.NONE_ITEM)))
                    inputTextFragment.listener = this
                    inputTextFragment.show(activity.supportFragmentManager, "inputTextFragment")
                }
            }
        }

        // Each preselect icon is shown only when the product's XML definition supports that
        // preselect. Unsupported icons are GONE and so cannot be tapped.
        PreselectArgument.getAllPreselectTypes().forEach { preselect ->
            val preselectVisibility = if (product.xmlProduct.isPreselectionSupported(PreselectArgument.fromString(preselect.name))) {
                View.VISIBLE
            } else {
                View.GONE
            }
            when (preselect.name) {
                PreselectArgument.COLD_BREW_ITEM.name -> {
                    requireView().findViewById<ImageView>(R.id.coldBrewImageView)?.run {
                        visibility = preselectVisibility
                    }
                }
                PreselectArgument.EXTRA_SHOT_ITEM.name -> {
                    requireView().findViewById<ImageView>(R.id.extraShotImageView)?.run {
                        visibility = preselectVisibility
                    }
                }
                PreselectArgument.DOUBLE_SHOT_ITEM.name -> {
                    requireView().findViewById<ImageView>(R.id.doubleShotImageView)?.run {
                        visibility = preselectVisibility
                    }
                }
                PreselectArgument.POWDER_ITEM.name -> {
                    requireView().findViewById<ImageView>(R.id.powderImageView)?.run {
                        visibility = preselectVisibility
                    }
                }
            }
        }

        // Each icon passes its own type to handlePreselectClick, which either switches that type
        // on or toggles it off.
        requireView().findViewById<ImageView>(R.id.coldBrewImageView).run {
            setOnClickListener {
                handlePreselectClick(PreselectType.COLD_BREW_ITEM, product)
            }
        }

        requireView().findViewById<ImageView>(R.id.extraShotImageView).run {
            setOnClickListener {
                handlePreselectClick(PreselectType.EXTRA_SHOT_ITEM, product)
            }
        }

        requireView().findViewById<ImageView>(R.id.doubleShotImageView).run {
            setOnClickListener {
                handlePreselectClick(PreselectType.DOUBLE_SHOT_ITEM, product)
            }
        }

        requireView().findViewById<ImageView>(R.id.powderImageView).run {
            setOnClickListener {
                handlePreselectClick(PreselectType.POWDER_ITEM, product)
            }
        }
    }

    /**
     * Toggles a preselect and stores it in the product under the F0 key as the enum name. Example:
     * with EXTRA_SHOT_ITEM active, tapping extra shot again stores NONE_ITEM and shows the
     * none-selected text. Tapping cold brew instead stores COLD_BREW_ITEM, shows its text and
     * image, and highlights only its icon.
     */
    private fun handlePreselectClick(preselectType: PreselectType, product: AppProduct) {
        // The unit label belongs to the seek bars, so it is hidden while the preselects are shown.
        requireView().findViewById<TextView>(R.id.productSettingsUnitTv)?.run {
            visibility = View.GONE
        }

        mAdvancedPreselectType = when (preselectType) {
            mAdvancedPreselectType -> {
                PreselectType.NONE_ITEM
            }
            else -> {
                preselectType
            }
        }

        // Clears all highlights and the setting image first, so at most one icon is highlighted
        // afterwards.
        setPreselectViewsToDefault()

        product.setValue("F0", mAdvancedPreselectType.name)

        if (mAdvancedPreselectType != PreselectType.NONE_ITEM) {
            requireView().findViewById<TextView>(R.id.productSettingsDescTv).setText(mAdvancedPreselectType.textKey)
            requireView().findViewById<ImageView>(R.id.productSettingsIv).setImageResource(mAdvancedPreselectType.drawable)

            // On this path the stored type is not NONE_ITEM, so it equals the tapped type, and the
            // tapped icon is the one highlighted.
            val view = when (preselectType) {
                PreselectType.COLD_BREW_ITEM -> {
                    requireView().findViewById<ImageView>(R.id.coldBrewImageView)
                }
                PreselectType.POWDER_ITEM -> {
                    requireView().findViewById<ImageView>(R.id.powderImageView)
                }
                PreselectType.DOUBLE_SHOT_ITEM -> {
                    requireView().findViewById<ImageView>(R.id.doubleShotImageView)
                }
                PreselectType.EXTRA_SHOT_ITEM -> {
                    requireView().findViewById<ImageView>(R.id.extraShotImageView)
                }
                else -> {
                    null
                }
            }
            view?.setBackgroundResource(mAdvancedPreselectType.backgroundCircle)
        } else {
            requireView().findViewById<TextView>(R.id.productSettingsDescTv).text = resources.getString(R.string.joe_preselect_0_selected)
        }
    }

    private fun setPreselectViewsToDefault() {
        // Resource 0 clears the setting image, and every icon's background goes back to the dark
        // grey circle.
        requireView().findViewById<ImageView>(R.id.productSettingsIv).setImageResource(0)
        requireView().findViewById<ImageView>(R.id.coldBrewImageView).background = resources.getDrawable(R.drawable.rounded_bg_dark_grey, null)
        requireView().findViewById<ImageView>(R.id.extraShotImageView).background = resources.getDrawable(R.drawable.rounded_bg_dark_grey, null)
        requireView().findViewById<ImageView>(R.id.doubleShotImageView).background = resources.getDrawable(R.drawable.rounded_bg_dark_grey, null)
        requireView().findViewById<ImageView>(R.id.powderImageView).background = resources.getDrawable(R.drawable.rounded_bg_dark_grey, null)
    }

    private fun invalidateAdvancedViews(viewType: ProductSettingsViewType) {

        // Shows exactly one of the three advanced containers for the given type. Any other type
        // changes nothing.
        when (viewType) {
            ProductSettingsViewType.SEEKBAR_DOWN_VIEWS -> {
                //Show Seekbar
                updateVisibilityOfAdvancedSeekBar(View.VISIBLE)
                //Hide Stepper Seekbar
                updateVisibilityOfAdvancedStepSeekBar(View.GONE)
                //Hide Preselect Items
                showAdvancedPreselectViews(View.GONE)

                var thumb = 0
                var progressDrawable = 0

                // Any color other than bordeaux or orange falls back to the green drawables.
                when (colorSchema) {
                    R.color.bordeaux -> {
                        thumb = R.drawable.white_with_bordeaux_border_thumb
                        progressDrawable = R.drawable.bordeaux_rounded_border
                    }
                    R.color.orange -> {
                        thumb = R.drawable.white_with_orange_border_thumb
                        progressDrawable = R.drawable.orange_rounded_border
                    }
                    else -> {
                        thumb = R.drawable.white_with_green_border_thumb
                        progressDrawable = R.drawable.green_rounded_border
                    }
                }
                updateSeekBarViewColor(thumb, progressDrawable, viewType)
            }

            ProductSettingsViewType.PRESELECT_VIEW -> {
                //Hide the stepper and seekbar views
                updateVisibilityOfAdvancedStepSeekBar(View.GONE)
                updateVisibilityOfAdvancedSeekBar(View.GONE)
                //Show Preselect items
                showAdvancedPreselectViews(View.VISIBLE)
            }

            ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW -> {
                //Show Stepper Seekbar
                updateVisibilityOfAdvancedStepSeekBar(View.VISIBLE)

                //Hide Seekbar
                updateVisibilityOfAdvancedSeekBar(View.GONE)

                //Hide Preselect Items
                showAdvancedPreselectViews(View.GONE)

                //Re-Sizing stepseekbar thumb
                updateSeekBarStepSchema()
            }
            else -> {
            }
        }
    }

    private fun updateSeekBarViewColor(thumbResId: Int, progressResId: Int, viewType: ProductSettingsViewType) {
        // Does nothing without a context, or when this type was already applied. Only
        // SEEKBAR_DOWN_VIEWS calls this, so the drawables are loaded at most once for the lifetime
        // of this fragment object.
        if (context != null && mAdvancedSeekBarViewType != viewType) {
            val thumb: Drawable? = AppCompatResources.getDrawable(context!!, thumbResId)
            requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar)?.run {
                setThumb(thumb)
            }

            val background: Drawable? = AppCompatResources.getDrawable(context!!, progressResId)
            requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar)?.run {
                progressDrawable = background
            }

            mAdvancedSeekBarViewType = viewType
        }
    }

    /**
     * Animates the frame from startPoint to endPoint: its height in portrait, its width in
     * landscape. For any other orientation the frames leave the size unchanged. The frame is
     * looked up again on each frame, and nothing is written once the view is gone.
     */
    private fun expandViewAnimation(startPoint: Int, endPoint: Int, orientation: Int, duration: Long) {
        val anim = ValueAnimator.ofInt(startPoint, endPoint)

        anim.addUpdateListener { valueAnimator ->
            val v = valueAnimator.animatedValue as Int
            val layoutParams = view?.findViewById<ConstraintLayout>(R.id.expandingFrame)?.layoutParams
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    layoutParams?.height = v
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    layoutParams?.width = v
                }
            }
            view?.findViewById<ConstraintLayout>(R.id.expandingFrame)?.layoutParams = layoutParams
        }

        // Set duration
        anim.duration = duration

        // Starts animation
        anim.start()
    }

    /**
     * Create advanced seekbar settings adapter
     */
    private fun createAdvancedSettingsView() {
        // Create advanced seekbar settings
        viewModel.product.value?.let { product ->
            mAdvancedAdapter = AdvancedProductSettingsAdapter(context, colorSchema) { _, _, argKey ->
                onAdvancedArgumentChanged(product, argKey)
            }.also {
                it.setData(product, viewModel.isProductProgramming)
            }

            requireView().findViewById<RecyclerView>(R.id.recyclerViewAdvanceProductSettings).also {
                it.setHasFixedSize(true)
                // Three settings per row.
                it.layoutManager = GridLayoutManager(context, 3)
                it.adapter = mAdvancedAdapter
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 1234 is the gallery pick started by openGallery; 7621 is the camera capture started
        // by openCamera. Each stores the picture URI as the product's custom image and redraws the
        // header.
        when (requestCode) {
            1234 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val uri = data.data

                    uri?.let { imageUri ->
                        requireContext().contentResolver.takePersistableUriPermission(imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        viewModel.product.value?.dbProduct?.customImage = imageUri.toString()
                        viewModel.product.value?.let {
                            updateCoffeeUI(it)
                        }
                    }
                }
            }
            7621 -> {
                if (resultCode == RESULT_OK) {
                    // The camera writes to the URI passed as EXTRA_OUTPUT and returns no URI of
                    // its own. The URI saved in the shared view model before launch is therefore
                    // used, then cleared. A cancelled capture leaves it set until the next
                    // openCamera replaces it.
                    viewModel.cameraImageUri?.let { imageUri ->
                        viewModel.product.value?.dbProduct?.customImage = imageUri.toString()
                        viewModel.product.value?.let {
                            updateCoffeeUI(it)
                        }
                        viewModel.cameraImageUri = null
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sets the custom name on the product and redraws the header.
     */
    override fun onSaveClick(text: String) {
        viewModel.product.value?.dbProduct?.customName = text
        viewModel.product.value?.let {
            updateCoffeeUI(it)
        }
    }

    /**
     * Cancelling keeps the current name.
     */
    override fun onCancelClick() {}

    /**
     * A new adapter is created for each product emission, shown as a vertical list.
     */
    private fun createAndSetBasicProductSeekBarAdapter(product: AppProduct) {
        // Create basic seekbar settings
        mBasicProductAdapter = BasicProductSeekBarAdapter(colorSchema)

        requireView().findViewById<RecyclerView>(R.id.basicProductSettingsRv).also {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mBasicProductAdapter
        }

        mBasicProductAdapter.setData(product, viewModel.isProductProgramming)
    }

    /**
     * Fills the advanced editor for one argument. F0 is the preselect argument: its stored value
     * is parsed into a PreselectType, and a missing or unknown name becomes NONE_ITEM. Any other
     * key needs a stored value, an XML argument and an entry in advancedArgumentsHashMap; if any
     * of these is missing, nothing changes.
     */
    internal fun onAdvancedArgumentChanged(product: AppProduct, argumentKey: String) {
        val argProductValue = product.getValue(argumentKey)

        val argXml = product.xmlProduct.getArgumentByArgument(argumentKey)

        val productSetting = ProductSettingsViewModel.advancedArgumentsHashMap[argumentKey]

        if (argumentKey == "F0" && productSetting != null) {
            requireView().findViewById<TextView>(R.id.productSettingsNameTv).setText(R.string.joe_preselect)

            //At the beginning of the method its null because User hasn't select any preselect.
            val productSettingTypeValue = argProductValue?.let {
                try {
                    PreselectType.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: PreselectType.NONE_ITEM

            //Reset so that handlePreselectClick selects the type instead of toggling it off
            mAdvancedPreselectType = PreselectType.NONE_ITEM

            // This call also writes the parsed type back under F0, so an unknown stored name is
            // replaced by NONE_ITEM.
            handlePreselectClick(productSettingTypeValue, product)

            invalidateAdvancedViews(productSetting.initialViewType)
        } else if (argProductValue != null && argXml != null && productSetting != null) {

            requireView().findViewById<TextView>(R.id.productSettingsNameTv).setText(resources.getStringByKey(argXml.textKey))

            invalidateAdvancedViews(productSetting.initialViewType)

            // Stepped arguments use the step seek bar; all others use the plain one.
            if (productSetting.initialViewType == ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW) {
                setStepperSeekBar(product, productSetting, argProductValue, argumentKey, argXml)
            } else {
                setSeekBar(product, productSetting, argProductValue, argumentKey, argXml)
            }


            // The unit label shows only for arguments that define a unit text key; otherwise it is
            // hidden.
            argXml.unitTextKey?.let { unitKey ->
                requireView().findViewById<TextView>(R.id.productSettingsUnitTv)?.let { unitTv ->
                    unitTv.setText(resources.getStringByKey(unitKey))
                }
                requireView().findViewById<TextView>(R.id.productSettingsUnitTv)?.let { unitTv ->
                    unitTv.visibility = View.VISIBLE
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.productSettingsUnitTv)?.let { unitTv ->
                    unitTv.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sets up the step seek bar for the argument's current value. The min and max labels show the
     * values for progress 0 and for the bar's max, converted to the app's water unit only for
     * water arguments. The listener gets the product and key, and its progress callback redraws
     * the image. The image is also drawn once for the starting progress.
     */
    private fun setStepperSeekBar(product: AppProduct, productSetting: ProductSettingsItem, value: String, argumentKey: String, argumentXml: ProductArgument) {
        SeekBarChangeListener.initialize(requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps), value, argumentXml, requireView().findViewById(R.id.productSettingsDescTv), appUnits)

        val minProgress = SeekBarHelper.getValueFormSeekbarProgress(0, argumentXml.options, if (argumentXml.isWaterArg()) appUnits else null)
        val maxProgress = SeekBarHelper.getValueFormSeekbarProgress(requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps).max, argumentXml.options, if (argumentXml.isWaterArg()) appUnits else null)

        SeekBarHelper.setText(argumentXml, minProgress, requireView().findViewById(R.id.advancedMinValueFromStepper), appUnits)
        SeekBarHelper.setText(argumentXml, maxProgress, requireView().findViewById(R.id.advancedMaxValueFromStepper), appUnits)
        requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps).setOnSeekBarChangeListener(SeekBarChangeListener(product, argumentKey, appUnits, requireView().findViewById(R.id.productSettingsDescTv)) { progress ->
            updateProgressImage(productSetting, progress, requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps).max, argumentXml)
        })

        updateProgressImage(productSetting, requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps).progress, requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps).max, argumentXml)
    }

    /**
     * Same setup as setStepperSeekBar, applied to the plain seek bar and its own min and max
     * labels.
     */
    private fun setSeekBar(product: AppProduct, productSetting: ProductSettingsItem, value: String, argumentKey: String, argumentXml: ProductArgument) {
        SeekBarChangeListener.initialize(requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar), value, argumentXml, requireView().findViewById(R.id.productSettingsDescTv), appUnits)

        val minProgress = SeekBarHelper.getValueFormSeekbarProgress(0, argumentXml.options, if (argumentXml.isWaterArg()) appUnits else null)
        val maxProgress = SeekBarHelper.getValueFormSeekbarProgress(requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar).max, argumentXml.options, if (argumentXml.isWaterArg()) appUnits else null)

        SeekBarHelper.setText(argumentXml, minProgress, requireView().findViewById(R.id.advancedMinValue), appUnits)
        SeekBarHelper.setText(argumentXml, maxProgress, requireView().findViewById(R.id.advancedMaxValue), appUnits)
        requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar).setOnSeekBarChangeListener(SeekBarChangeListener(product, argumentKey, appUnits, requireView().findViewById(R.id.productSettingsDescTv)) { progress ->
            updateProgressImage(productSetting, progress, requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar).max, argumentXml)
        })

        updateProgressImage(productSetting, requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar).progress, requireView().findViewById<AppCompatSeekBar>(R.id.advancedProductSeekBar).max, argumentXml)
    }

    private fun updateSeekBarStepSchema() {
        requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps)?.run {
            // Inside run, colorSchema refers to the seek bar's property, so the fragment's value
            // is named explicitly.
            colorSchema = this@ProductSettingsFragment.colorSchema
        }

        when (colorSchema) {
            R.color.bordeaux -> {
                requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps)?.run {
                    thumbDrawable = R.drawable.white_with_bordeaux_border_thumb
                }
            }
            R.color.orange -> {
                requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps)?.run {
                    thumbDrawable = R.drawable.white_with_orange_border_thumb
                }
            }
            else -> {
                requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps)?.run {
                    thumbDrawable = R.drawable.white_with_green_border_thumb
                }
            }
        }

        context?.let {
            requireView().findViewById<JOEStepSeekBar>(R.id.advancedProductSeekBarSteps)?.run {
                // thumbDrawable here is the seek bar's value just set above. The bar's height
                // becomes that drawable's intrinsic height.
                AppCompatResources.getDrawable(it, thumbDrawable)?.let { drawable ->
                    //Set height of the step seekbar to the height of the thumb
                    val params = layoutParams
                    params.height = drawable.intrinsicHeight
                    layoutParams = params
                }

            }
        }
    }

    /**
     * Sets the image for the current progress. Grinder settings ("mahlwerkauswahl") use the
     * name of the selected option, all other settings scale the progress into the
     * setting's range between its min and max image number.
     */
    private fun updateProgressImage(setting: ProductSettingsItem, progress: Int, maxProgress: Int, argument: ProductArgument) {
        requireView().findViewById<ImageView>(R.id.productSettingsIv)?.let { img ->
            img.setImageResource(resources.getDrawableByKey(setting.imageName + if (setting.imageName.startsWith("mahlwerkauswahl")) {
                argument.options.let {
                    if (it is ValueItems) {
                        it.items.getByIndex(progress).name
                    } else {
                        getImageNumberFromProgress(setting, progress, maxProgress)
                    }
                }
            } else {
                getImageNumberFromProgress(setting, progress, maxProgress)
            }))
        }
    }

    /**
     * Maps progress linearly onto minImageNumber to maxImageNumber. Example: min 1, max 10 and
     * progress 5 of 10 give 1 + 9 × 0.5 = 5.5, which rounds to "6". A maxProgress of 0 returns "0"
     * instead of dividing by zero.
     */
    private fun getImageNumberFromProgress(setting: ProductSettingsItem, progress: Int, maxProgress: Int): String {
        val minImageNumber = setting.minImageNumber
        val maxImageNumber = setting.maxImageNumber
        // Image number is clamped to 0..99
        val progressMultiply = if (maxProgress != 0) {
            min(99.0, max(0.0, (minImageNumber + ((maxImageNumber - minImageNumber) * (progress.toDouble() / maxProgress)))))
        } else {
            0.0
        }
        return progressMultiply.roundToInt().toString()
    }

    private fun updateCoffeeUI(product: AppProduct) {
        context?.let {
            // Uses the built-in picture when there is no custom image. Otherwise Glide loads the
            // custom URI, and its DATA strategy caches the original fetched data on disk.
            if (product.dbProduct.customImage.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.coffeeImage)?.run {
                    setImageResource(it.resources.getPictureResId(product.dbProduct.getProductImageString()))
                }
            } else {
                val uri = Uri.parse(product.dbProduct.customImage)
                requireView().findViewById<ImageView>(R.id.coffeeImage)?.let {
                    Glide.with(context!!)
                            .load(uri)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(it)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.coffeeName).also {
            // The name always comes from getProductName without any preselect applied.
            it.text = product.dbProduct.getProductName(context, listOf(PreselectType.NONE_ITEM))
        }
    }

    /**
     * @param visibility The visibility state of the view
     */
    private fun showAdvancedPreselectViews(visibility: Int) {
        requireView().findViewById<View>(R.id.advancedPreselectContainer)?.let {
            it.visibility = visibility
        }
    }

    private fun updateVisibilityOfAdvancedStepSeekBar(visibility: Int) {
        requireView().findViewById<View>(R.id.advancedStepSeekBarContainer)?.let {
            it.visibility = visibility
        }
    }

    private fun updateVisibilityOfAdvancedSeekBar(visibility: Int) {
        requireView().findViewById<View>(R.id.advancedSeekBarContainer)?.let {
            it.visibility = visibility
        }
    }

    private fun showEditImageDialog() {
        activity?.let {
            // The camera label is passed first and the gallery label third. dialogCallback maps
            // the left option to the camera and the right option to the gallery.
            GenericFragmentDialog.newInstance(getString(R.string.joe_productsettings_image_change_picture),
                    getString(R.string.joe_productsettings_image_choose_desc),
                    R.drawable.rounded_bg_dark_grey,
                    getString(R.string.joe_productsettings_image_camera),
                    null,
                    getString(R.string.joe_productsettings_image_gallery),
                    null
            ).apply { setListener(dialogCallback) }.show(it.supportFragmentManager, "dialogFragment")
        }
    }

    /**
     * Request permission based on selected button in PopUp
     */
    private fun isRequestingNeeded(): Boolean = context?.let { ctx ->
        isClickedCamera?.let {
            // Returns true only when the camera was chosen and the CAMERA permission is missing.
            // In that case it opens the permission dialog destination, and the caller does not
            // open the camera. A gallery choice, no choice yet or a missing context all return
            // false.
            if (it) {
                return if (GeneralUtils.isPermissionGranted(ctx, Manifest.permission.CAMERA)) {
                    false
                } else {
                    findNavController().navigateSafely(R.id.permission_dialog_dest, Bundle().apply {
                        if (it) putInt("permissionType", PermissionsFragment.TAKE_PHOTO_PERMISSIONS)
                    })
                    true
                }
            }
        }
        false
    } ?: run {
        false
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        // Reopens the chosen source after a permission result. openCamera checks the permission
        // again, so a denied request opens nothing, and with no choice recorded nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            isClickedCamera == true -> {
                openCamera()
            }
            isClickedCamera == false -> {
                openGallery()
            }
        }
    }

    fun openCamera() {
        context?.let {
            if (GeneralUtils.isPermissionGranted(it, Manifest.permission.CAMERA)) {

                // The output URI is kept in the activity-scoped view model, which outlives this
                // fragment object, so onActivityResult can read it.
                viewModel.cameraImageUri = GeneralUtils.getOutputImageFileUri(activity as FragmentActivity)

                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, viewModel.cameraImageUri)
                startActivityForResult(cameraIntent, 7621)
            }
        }
    }

    fun openGallery() {
        // A document pick's read grant can be kept past a restart (taken in onActivityResult)
        val galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
        startActivityForResult(galleryIntent, 1234)
    }

    /**
     * The source the user picked in the image dialog: true for camera, false for gallery, null
     * before any choice.
     */
    private var isClickedCamera: Boolean? = null

    /**
     * Water unit for the seek bar labels and conversions. It is read once, when the fragment
     * object is created, from the cached UNITS setting; ML is used when the setting, its storage
     * key or the resolved unit is missing.
     */
    private var appUnits: WaterUnit = (AppSettings.entries["UNITS"] as SettingCombobox?)?.let { combobox ->
        combobox.storageKey?.let { key ->
            UnitHelper.getUnit(AppSettingsLoader.getInstance()?.loadCached(key))
        }
    } ?: WaterUnit.ML

    /**
     * Each option records the choice before checking permissions, because isRequestingNeeded and
     * onRequestPermissionsResult both read it.
     */
    private val dialogCallback = object : GenericDialogCallback {
        override fun onLeftOptionClicked() {
            isClickedCamera = true
            isRequestingNeeded().let {
                if (!it) {
                    openCamera()
                }
            }
        }

        override fun onRightOptionClicked() {
            isClickedCamera = false
            isRequestingNeeded().let {
                if (!it) {
                    openGallery()
                }
            }
        }
    }

    /**
     * Resolved on first access, which must happen while the fragment is attached, because the
     * delegates call requireActivity.
     */
    internal val viewModel get() = viewModelDelegate.value
    private val productOverviewViewModel get() = productOverviewViewModelDelegate.value
    private val orderViewModel get() = orderViewModelDelegate.value
    private val productOverviewEditViewModel get() = productOverviewEditViewModelDelegate.value

    companion object {
        /**
         * Durations passed to the fade animations. FADE_OUT_DURATION also sets the resize
         * animator's duration in milliseconds.
         */
        private const val FADE_IN_DURATION = 500
        private const val FADE_OUT_DURATION = 400
        internal val TAG = ProductSettingsFragment::class.java.name
    }
}
