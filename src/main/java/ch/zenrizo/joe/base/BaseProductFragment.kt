/*
 * A base fragment for product customization screens. It shows the product card, a coffee strength
 * row of bean icons, a progress list, and a bottom sheet of advanced settings with seek bars and
 * preselect lists. onCreate calls setProduct and onCreateView inflates binding. onViewCreated adds
 * the save menu, collapses the sheet, waits for the first unit from viewModel.unitsFlow, then
 * rebuilds the basic views on every non-null product and hands the unit to setUpViews. Taps in the
 * advanced list go through onAdvancedArgumentChanged, which switches the sheet between a step seek
 * bar, a plain seek bar and the preselect list. One PreselectFlowManager feeds the preselect list,
 * the F0 value and the coffee strength visibility.
 */
package ch.zenrizo.joe.base

import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentProductCustomizationBinding
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductPreselectAdapter
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsItem
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewType
import ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode.AdvancedProductSettingsAdapter
import ch.zenrizo.joe.fragments.idle_screen_customisation.customization_mode.SeekBarChangeListener
import ch.zenrizo.joe.fragments.product_preparation.adapter.ProductCountDownFragmentAdapter
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.PreselectFlowManager
import ch.zenrizo.joe.helpers.SeekBarHelper
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils
import ch.zenrizo.joe.utils.extensions.showToast

import com.google.android.material.bottomsheet.BottomSheetBehavior

import allatro.src.connection.common.Connection
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueItems

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subclasses supply the product LiveData, both view models, setProduct, setUpViews and
 * saveChanges; the shared view building stays here and runs only after binding has been inflated.
 */
abstract class BaseProductFragment : Fragment() {

    companion object {
        const val TAG = "BaseProductFragment"
    }

    /**
     * Replaced by a new instance on each initAdapter call, so the progress list always reflects
     * the latest product and unit.
     */
    private var adapter: ProductCountDownFragmentAdapter? = null
    /**
     * Assigned in onCreateView; any helper that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentProductCustomizationBinding
    /**
     * This class only declares it, so reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var data: AppProduct
    /**
     * Private and never reassigned here, so isProductProgramming returns false unless a subclass
     * overrides it.
     */
    private var productProgrammingFlag: Boolean = false

    /**
     * Stays null until createAdvancedSettingsView finds a product, which is why the preselect
     * observer reaches it through a safe call.
     */
    internal var mAdvancedAdapter: AdvancedProductSettingsAdapter? = null
    /**
     * Assigned inside the context block of setupPreselectAdapter and read later in the same method
     * and by its configuration observer.
     */
    private lateinit var mPreselectAdvancedAdapter: ProductPreselectAdapter
    /**
     * One manager per fragment instance; its flows drive the preselect list, the F0 value written
     * to the product and the coffee strength visibility, so its state must stay in step with the
     * product passed to setupPreselectAdapter.
     */
    private val preselectManager: PreselectFlowManager = PreselectFlowManager()

    /**
     * A null emission is treated as a failed load: onViewCreated shows an error toast and pops the
     * back stack.
     */
    protected abstract val product: LiveData<AppProduct?>
    protected abstract val productViewModel: ProductViewModel
    protected abstract val viewModel: ProductSettingsViewModel

    abstract fun saveChanges()

    abstract fun setUpViews(appUnit: WaterUnit)
    protected abstract fun setProduct()

    /**
     * This mode changes three things: whether the coffee strength row may show when pmodeAdjust is
     * false, whether the preselect list shows only selected items, and whether the F0 branch shows
     * the no-changes preselect message.
     */
    protected open fun isProductProgramming(): Boolean {
        return productProgrammingFlag
    }

    /**
     * The details panel and the back arrow always change together; in landscape they swap places
     * with the settings list.
     */
    private fun bottomSheetItemsVisibility(visible: Int) {
        binding.bottomSheet.detailsCL.visibility = visible
        binding.bottomSheet.ivBack.visibility = visible

    }
    /**
     * Paired with bottomSheetItemsVisibility in landscape so that only one of the settings list
     * and the details panel shows at a time.
     */
    private fun bottomSheetRecyclerViewVisibility(visible: Int) {
        binding.bottomSheet.recyclerViewAdvanceProductSettings.visibility = visible
    }
    /**
     * Builds the coffee strength row from argument F3: it sets the label, initializes the seek bar
     * from the current value, hides beans above the slider range, and repaints the beans on every
     * progress change.
     */
    internal fun createAndSetBasicProductSeekBarAdapter(product: AppProduct, unit: WaterUnit) {
        context?.let { context ->
            //reset visibility
            var hasCoffeeStrengthAdjust = false
            // When the product has no F3 argument the whole let block is skipped, and the check at
            // the end hides the row.
            val argument = product.xmlProduct.getArgumentByArgument("F3")
            val value = product.getValue("F3")
            // Runs before the row is filled so preselect rules such as a powder preselect decide
            // the row state first; the F3 setup below only fills contents and does not undo that.
            setCoffeeStrengthVisibility(product)
            argument?.let { xmlArgument ->
                hasCoffeeStrengthAdjust = true
                binding.coffeeStrength.productNameAdvanced.setText(
                    getStringByKey(context.resources, xmlArgument.textKey)
                )
                // Without a current value the bar is not initialized, so the initial bean repaint
                // below uses whatever progress the bar already had.
                if (value != null) {
                    SeekBarChangeListener.initialize(
                        binding.coffeeStrength.coffeeStrengthSeekBar,
                        value,
                        xmlArgument, null, unit
                    )
                }

                //init pictures
                val coffeeBeanList = listOf(
                    binding.coffeeStrength.strength1Iv,
                    binding.coffeeStrength.strength2Iv,
                    binding.coffeeStrength.strength3Iv,
                    binding.coffeeStrength.strength4Iv,
                    binding.coffeeStrength.strength5Iv,
                    binding.coffeeStrength.strength6Iv,
                    binding.coffeeStrength.strength7Iv,
                    binding.coffeeStrength.strength8Iv,
                    binding.coffeeStrength.strength9Iv,
                    binding.coffeeStrength.strength10Iv,
                )
                // Beans are indexed 0 to 9 and updateCoffeeStrength shows those with index up to
                // this value; for example 4 shows beans 0 to 4 (five beans), and any value of 9 or
                // more shows all ten.
                val maxSliderPosition = SeekBarHelper.calculateMaxSliderPositions(xmlArgument, unit)
                updateCoffeeStrength(
                    maxSliderPosition,
                    coffeeBeanList
                )
                // The callback receives the new progress and repaints the beans; any other effect
                // of this listener is left to SeekBarChangeListener.
                binding.coffeeStrength.coffeeStrengthSeekBar.setOnSeekBarChangeListener(
                    SeekBarChangeListener(
                        product,
                        "F3",
                        unit,
                        null,
                        {
                            updateCoffeeStrengthViews(
                                it,
                                coffeeBeanList
                            )
                        }
                    )
                )
                // Paints the starting state, because the listener fires only on later changes.
                updateCoffeeStrengthViews(
                    binding.coffeeStrength.coffeeStrengthSeekBar.progress,
                    coffeeBeanList
                )
            }
            // Hides the row when the product has no F3 argument, whatever
            // setCoffeeStrengthVisibility decided.
            if (!hasCoffeeStrengthAdjust) {
                binding.coffeeStrength.root.isVisible = false
            }
        }
    }

    /**
     * The provider is tied to viewLifecycleOwner with state RESUMED, so the menu is added while
     * the view is resumed and removed again when it drops below that state or is destroyed.
     */
    private fun createMenu() {
        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Add menu items here
                    menuInflater.inflate(R.menu.toolbar_menu, menu)
                    val saveMenuItem = menu.findItem(R.id.toolbar_save)
                    // String interpolation turns the CharSequence title into plain text before the
                    // color span is applied.
                    val saveMenuItemTitle = "${saveMenuItem.title}"
                    context?.let { ctx ->
                        val spannableTitle = SpannableString(saveMenuItemTitle)
                        val foregroundColorSpan = ForegroundColorSpan(
                            ContextCompat.getColor(ctx, R.color.generic_cockpit)
                        )
                        // The span covers the whole title, from index 0 to its length, so the
                        // entire save label takes the generic_cockpit color.
                        spannableTitle.setSpan(
                            foregroundColorSpan,
                            0,
                            spannableTitle.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        saveMenuItem.title = spannableTitle
                    }
                }

                // Only toolbar_save triggers an action, and only that item is reported as handled.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Returning false for other items lets other menu providers or the activity
                    // handle them.
                    return when (menuItem.itemId) {
                        R.id.toolbar_save -> {
                            saveChanges()
                            true
                        }
                        else -> false
                    }
                }

                // Makes the save item visible again each time the menu is prepared.
                override fun onPrepareMenu(menu: Menu) {
                    menu.findItem(R.id.toolbar_save).isVisible = true
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    /**
     * Maps seek bar progress linearly onto the setting's image number range and returns it as a
     * drawable name suffix. For example, with min 1, max 11, progress 5 of 10 the result is 1 + 10
     * × 0.5 = 6, so "6".
     */
    private fun getImageNumberFromProgress(
        productSetting: ProductSettingsItem,
        progress: Int,
        maxProgress: Int
    ): String {
        val minImageNumber = productSetting.minImageNumber
        val maxImageNumber = productSetting.maxImageNumber
        // Guards the division below: 0/0.0 gives NaN and n/0.0 gives Infinity, and roundToInt
        // throws on NaN.
        if (maxProgress == 0) {
            return "0"
        }
        val progressPercentage = progress.toDouble() / maxProgress.toDouble()

        // Clamped to the range 0 to 99 before rounding, so extreme settings still produce a one-
        // or two-digit suffix.
        val pictureIndex =
            min(
                99.0,
                max(
                    0.0,
                    (minImageNumber + (maxImageNumber - minImageNumber) * progressPercentage)
                )
            ).roundToInt()
        return pictureIndex.toString()
    }

    /**
     * Builds a new progress adapter for the unit and installs it with a fresh vertical
     * LinearLayoutManager each time, replacing any earlier adapter.
     */
    internal fun initAdapter(appProduct: AppProduct, unit: WaterUnit) {
        adapter = ProductCountDownFragmentAdapter(unit).apply {
            setData(appProduct)
        }
        binding.progressRecycler.adapter = adapter
        binding.progressRecycler.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Fills the product card. Does nothing when the fragment has no context.
     */
    internal fun initBasicView(product: AppProduct) {
        context?.let { ctx ->
            binding.itemCard.textViewItemName.text = product.getProductNameToDisplay(ctx, productViewModel.preselectType, productViewModel.isRemoteStarted)
            product.displayProductImage(ctx, binding.itemCard.imageItemProduct)
            //Resize product name view
            binding.itemCard.textViewItemName.apply {
                // Constrains the name's end to the parent so it can use the card's full width. The
                // cast throws if the name view is not inside a ConstraintLayout.
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams = params
            }
        }
    }

    /**
     * Switches the bottom sheet between the three advanced layouts; any other view type leaves
     * visibility unchanged.
     */
    private fun invalidateAdvancedViews(viewType: ProductSettingsViewType) {
        when (viewType) {
            ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW -> {
                updateVisibilityOfAdvancedStepSeekBar(View.VISIBLE)
                // The seek bar and description helpers both set productSettingsNameTv and layout,
                // so the later call wins: here the description call at the next step makes them
                // visible again after this hides them.
                updateVisibilityOfAdvancedSeekBar(View.GONE)
                updateVisibilityOfDescription(View.VISIBLE)
                // Also makes constraintAdvancedBars visible, because showAdvancedPreselectViews
                // always does so before setting the height.
                showAdvancedPreselectViews(View.GONE, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            ProductSettingsViewType.SEEKBAR_DOWN_VIEWS -> {
                updateVisibilityOfAdvancedSeekBar(View.VISIBLE)
                updateVisibilityOfAdvancedStepSeekBar(View.GONE)
                updateVisibilityOfDescription(View.VISIBLE)
                showAdvancedPreselectViews(View.GONE, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            ProductSettingsViewType.PRESELECT_VIEW -> {
                updateVisibilityOfAdvancedStepSeekBar(View.GONE)
                updateVisibilityOfAdvancedSeekBar(View.GONE)
                updateVisibilityOfDescription(View.GONE)
                // Hides every seek bar and description view and shows the preselect list, with the
                // bars container given height 0 instead of WRAP_CONTENT.
                showAdvancedPreselectViews(View.VISIBLE, 0)
            }

            else -> {}
        }
    }

    /**
     * Updates the bottom sheet for the argument tapped in the advanced list. F0 shows the
     * preselect layout. Any other argument shows a seek bar, but only when the product has a
     * value, an XML argument and an advancedArgumentsHashMap entry for it; otherwise nothing
     * changes.
     */
    private fun onAdvancedArgumentChanged(
        product: AppProduct,
        argument: String,
        unit: WaterUnit,
        preselectDisabled: PreselectType?,
    ) {
        val value = product.getValue(argument)
        val argumentXml = product.xmlProduct.getArgumentByArgument(argument)
        val advancedArguments = ProductSettingsViewModel.advancedArgumentsHashMap[argument]

        // F0 is the argument that receives the encoded preselect selection in
        // setupPreselectAdapter, so this branch shows the preselect layout instead of a seek bar.
        if (argument == "F0" && advancedArguments != null) {
            invalidateAdvancedViews(advancedArguments.initialViewType)

            binding.bottomSheet.disabledSettingsText.isVisible = false

            /**
             * Show the preselect list only if any preselect is selected
             */
            if (isProductProgramming()) {
                // Reads only the first current emission of the configuration. In programming mode
                // the list shows only when at least one preselect other than NONE_ITEM is
                // selected; otherwise the list is hidden and the no-changes preselect message is
                // shown.
                lifecycleScope.launch {
                    preselectManager.currentPreselectConfiguration.first()
                        .filter { it.type != PreselectType.NONE_ITEM }
                        .filter { it.isSelected }
                        .let {
                            if (it.isNotEmpty()) {
                                binding.bottomSheet.recyclerAdvancedPreselectContainer.isVisible = true
                            } else {
                                binding.bottomSheet.recyclerAdvancedPreselectContainer.apply {
                                    isVisible = false
                                }
                                binding.bottomSheet.disabledPreselectText.apply {
                                    isVisible = true
                                    text = getString(R.string.joe_settings_no_changes_allowed_preselect)
                                }
                            }
                        }
                }
            } else {
                // Outside programming mode the message is hidden, and list visibility is left to
                // invalidateAdvancedViews.
                binding.bottomSheet.disabledPreselectText.isVisible = false
            }

        } else if (value != null && argumentXml != null && advancedArguments != null) {

            //Disable preselect text view
            binding.bottomSheet.disabledPreselectText.isVisible = false


            binding.bottomSheet.productSettingsNameTv.setText(
                getStringByKey(resources, argumentXml.textKey))

            invalidateAdvancedViews(advancedArguments.initialViewType)

            // The view type from the settings map picks the step bar or the plain bar; both write
            // through the same SeekBarChangeListener with the tapped argument.
            if (advancedArguments.initialViewType == ProductSettingsViewType.SEEKBAR_STEPS_DOWN_VIEW) {
                setStepperSeekBar(product, advancedArguments, value, argument, argumentXml, unit)
            } else {
                setSeekBar(product, advancedArguments, value, argument, argumentXml, unit)
            }

            // A non-null preselect type means that preselect blocks this setting. Layout becomes
            // INVISIBLE and keeps its space, the bars and unit are hidden, and the message names
            // the blocking preselect. These settings override those made by
            // invalidateAdvancedViews above.
            if (preselectDisabled != null) {
                binding.bottomSheet.layout.visibility = View.INVISIBLE
                binding.bottomSheet.disabledSettingsText.apply {
                    isVisible = true
                }
                binding.bottomSheet.constraintAdvancedBars.isVisible = false
                binding.bottomSheet.productSettingsUnitTv.isVisible = false
                binding.bottomSheet.disabledSettingsText.text =
                    getString(
                        R.string.joe_settings_no_changes_allowed,
                        getString(preselectDisabled.textKey)
                    )
            } else {
                binding.bottomSheet.disabledSettingsText.isVisible = false
                binding.bottomSheet.layout.visibility = View.VISIBLE
                binding.bottomSheet.constraintAdvancedBars.isVisible = true

                // The unit label is shown only when the XML argument has a unit text key;
                // otherwise it is hidden.
                argumentXml.unitTextKey?.let {
                    binding.bottomSheet.productSettingsUnitTv.setText(
                        getStringByKey(resources, it))
                    binding.bottomSheet.productSettingsUnitTv.isVisible = true
                } ?: run {
                    binding.bottomSheet.productSettingsUnitTv.isVisible = false
                }
            }
        }
    }

    /**
     * Portrait shows the settings as a four-column grid with the details panel always visible
     * underneath.
     */
    private fun portraitMode() {
        binding.bottomSheet.recyclerViewAdvanceProductSettings.layoutManager =
            GridLayoutManager(context, 4)
        binding.bottomSheet.detailsCL.visibility = View.VISIBLE
    }

    /**
     * Landscape shows a single-column list and hides the details panel and back arrow until an
     * item is tapped.
     */
    private fun rotaryMode() {
        val layoutManager = LinearLayoutManager(context)
        binding.bottomSheet.recyclerViewAdvanceProductSettings.layoutManager = layoutManager
        bottomSheetItemsVisibility(View.GONE)
    }

    /**
     * Shows the coffee strength row when F3 exists and either pmodeAdjust is not false (null
     * counts as allowed) or the screen is not in programming mode. For example, programming mode
     * with pmodeAdjust false hides the row, while the same argument outside programming mode shows
     * it.
     */
    internal fun setCoffeeStrengthVisibility(
        product: AppProduct,
        currentlySelectedPreselects: List<PreselectType>? = null
    ) {
        // Callers may pass the live selection from the preselect manager; otherwise the product's
        // stored preselects are used.
        val selectedPreselects = currentlySelectedPreselects ?: product.currentMultiplePreselectTypes
        val argument = product.xmlProduct.getArgumentByArgument("F3")
        if (argument != null && (argument.pmodeAdjust != false || !isProductProgramming())) {
            // A selected powder preselect keeps the row visible but replaces the beans with a
            // message naming the blocking preselect.
            if (selectedPreselects.contains(PreselectType.POWDER_ITEM)) {
                binding.coffeeStrength.root.isVisible = true
                binding.coffeeStrength.coffeeImagesContainer.isVisible = false
                binding.coffeeStrength.disabledSettingsText.isVisible = true
                // Names of the preselects blocking the strength adjustment
                val blockingNames = selectedPreselects
                    .filter { it == PreselectType.POWDER_ITEM }
                    .map { getString(it.textKey) }
                    .toTypedArray()
                binding.coffeeStrength.disabledSettingsText.text =
                    getString(
                        R.string.joe_settings_no_changes_allowed,
                        UiUtils.concatStrings(",", *blockingNames)
                    )
            } else {
                binding.coffeeStrength.root.isVisible = true
                binding.coffeeStrength.disabledSettingsText.isVisible = false
                binding.coffeeStrength.coffeeImagesContainer.isVisible = true
            }
        } else {
            binding.coffeeStrength.root.isVisible = false
        }
    }

    /**
     * Builds the advanced settings list and the preselect list for the current viewModel product.
     * Does nothing when no product is loaded.
     */
    fun createAdvancedSettingsView(appUnit: WaterUnit) {
        viewModel.product.value?.let { product ->
            mAdvancedAdapter = AdvancedProductSettingsAdapter(context) { argument, actionId, preselectType ->
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if(actionId != -1) {
                        bottomSheetItemsVisibility(View.VISIBLE)
                        bottomSheetRecyclerViewVisibility(View.GONE)
                        // Replaces the back listener on each tap; pressing back restores the list
                        // and hides the details.
                        binding.bottomSheet.ivBack.setOnClickListener {
                            bottomSheetItemsVisibility(View.GONE)
                            bottomSheetRecyclerViewVisibility(View.VISIBLE)
                        }
                    }
                }
                onAdvancedArgumentChanged(product, argument, appUnit, preselectType)
            }
            mAdvancedAdapter?.setData(product, false)
            binding.bottomSheet.recyclerViewAdvanceProductSettings.setHasFixedSize(true)
            // The layout manager and adapter are attached only while a context exists; orientation
            // picks the grid or the list layout.
            context?.let {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rotaryMode()
                } else {
                    portraitMode()
                }
                binding.bottomSheet.recyclerViewAdvanceProductSettings.adapter =
                    mAdvancedAdapter
            }
            // Runs after mAdvancedAdapter is assigned so the selection observer in
            // setupPreselectAdapter can pass preselect changes to it.
            setupPreselectAdapter(product)
        }
    }

    /**
     * Resets the manager against the most recent coffee machine (skipped when there is none),
     * replays the product's current preselects into it, then binds the list adapter and two
     * observers to the view lifecycle.
     */
    private fun setupPreselectAdapter(product: AppProduct) {
        /**
         * Initialize new preselect flow
         */
        val layoutManager = LinearLayoutManager(context)
        binding.bottomSheet.recyclerAdvancedPreselectContainer.layoutManager = layoutManager
        binding.bottomSheet.recyclerAdvancedPreselectContainer.setHasFixedSize(true)
        Connection.recentCoffeeMachine?.let { machine ->
            preselectManager.resetPreselects(machine, product)
        }
        // Each stored preselect goes through the same clickOnPreselect path a user tap would use,
        // so the manager starts from the product's selection.
        product.currentMultiplePreselectTypes.forEach {
            preselectManager.clickOnPreselect(it)
        }

        context?.let { ctx ->
            mPreselectAdvancedAdapter =
                ProductPreselectAdapter(
                    ctx,
                    isProductProgramming(),
                    ArrayList(),
                    preselectManager::clickOnPreselect
                )
            // In programming mode only selected preselects are listed; otherwise every entry
            // except NONE_ITEM is listed and can be tapped through clickOnPreselect.
            preselectManager.currentPreselectConfiguration.asLiveData()
                .observe(viewLifecycleOwner, object : Observer<List<PreselectItem>> {
                    override fun onChanged(preselectConfiguration: List<PreselectItem>) {
                        val items = preselectConfiguration
                            .filter { it.type != PreselectType.NONE_ITEM }
                            .let {
                                if (isProductProgramming()) {
                                    it.filter { it.isSelected }
                                } else {
                                    it
                                }
                            }
                        mPreselectAdvancedAdapter.submitPreselectItems(items)
                    }
                })
        }

        // Each selection change encodes the types into a hex value and writes it to F0. It also
        // pushes the list to the advanced adapter and recomputes coffee strength visibility from
        // the new selection instead of the product's stored one.
        preselectManager.selectedPreselectTypes.asLiveData()
            .observe(viewLifecycleOwner, Observer<List<PreselectType>> {
                val hexValue = with(PreselectType) { it.convertPreselectTypesToHexValue() }
                product.setValue("F0", hexValue)

                mAdvancedAdapter?.updatePreselects(it.toMutableList())

                // Hide/Show CoffEE bar depending on preselect
                setCoffeeStrengthVisibility(product, it)
            })

        // Installed after the observers are registered; the list fills as submitPreselectItems
        // receives configurations.
        binding.bottomSheet.recyclerAdvancedPreselectContainer.adapter =
            mPreselectAdvancedAdapter
        binding.bottomSheet.recyclerAdvancedPreselectContainer.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
    }

    /**
     * The preselect list is visible only when the first argument is View.VISIBLE; any other value
     * hides it. The bars container is always made visible here, and callers may hide it
     * afterwards.
     */
    private fun showAdvancedPreselectViews(bottomHolderVisibility: Int, height: Int) {
        binding.bottomSheet.constraintAdvancedBars.isVisible = true
        binding.bottomSheet.recyclerAdvancedPreselectContainer.isVisible =
            bottomHolderVisibility == View.VISIBLE

        /**
         * Sets the height of the advanced bars container
         */
        binding.bottomSheet.constraintAdvancedBars.layoutParams?.height = height
    }

    /**
     * Bean at index i is full when i ≤ progress and empty otherwise. For example, progress 3 fills
     * beans 0 to 3 and empties beans 4 to 9, and progress 0 still fills the first bean.
     */
    private fun updateCoffeeStrengthViews(progress: Int, coffeeBeanList: List<ImageView>) {
        coffeeBeanList.forEachIndexed { index, coffeeBean ->
            coffeeBean.setImageResource(
                when {
                    progress < index -> {
                        R.drawable.ic_bean_empty
                    }
                    else -> {
                        R.drawable.ic_bean_full
                    }
                }
            )
        }
    }

    /**
     * Hides beans above the slider range so only reachable strengths are shown; visibility is set
     * separately from the full or empty images.
     */
    private fun updateCoffeeStrength(
        maxSliderPosition: Int,
        coffeeBeanList: List<ImageView>
    ) {
        coffeeBeanList.forEachIndexed { index, coffeeBean ->
            coffeeBean.isVisible = index <= maxSliderPosition
        }
    }

    /**
     * Picks the setting's picture by appending a suffix to imageName. For names starting with
     * mahlwerkauswahl whose options are ValueItems, the suffix is the name of the item at the
     * current progress. All other names use the interpolated number, e.g. progress 5 of 10 over
     * images 1 to 11 gives imageName + "6".
     */
    private fun updateProgressImage(
        productSetting: ProductSettingsItem,
        progress: Int,
        max: Int,
        argument: ProductArgument
    ) {
        binding.bottomSheet.productSettingsIv.setImageResource(
            resources.getDrawableByKey(
                productSetting.imageName + when {
                    productSetting.imageName.startsWith("mahlwerkauswahl") -> {
                        val options = argument.options
                        if (options is ValueItems) {
                            options.items.getByIndex(progress).name
                        } else {
                            getImageNumberFromProgress(productSetting, progress, max)
                        }
                    }
                    else -> {
                        getImageNumberFromProgress(productSetting, progress, max)
                    }
                }
            )
        )

    }

    /**
     * Prepares the step seek bar: it initializes the bar from the current value, writes range
     * labels, installs a listener that changes the picture with progress, and then draws the
     * starting picture.
     */
    private fun setStepperSeekBar(
        product: AppProduct, productSetting: ProductSettingsItem,
        value: String,
        argument: String,
        argumentXml: ProductArgument,
        unit: WaterUnit
    ) {
        SeekBarChangeListener.initialize(
            binding.bottomSheet.advancedStepSeekBarContainer.seekBarPP,
            value,
            argumentXml, binding.bottomSheet.productSettingsDescTv,
            unit
        )
        // The lower label comes from progress 0. The unit is passed only for water arguments, so
        // other arguments are converted without one.
        val minSeekBarValue =
            SeekBarHelper.getValueFormSeekbarProgress(
                0,
                argumentXml.options, if (argumentXml.isWaterArg()) unit else null
            )
        // The upper label uses the bar's max as it stands after initialize has run on the same
        // bar.
        val maxSeekBarValue =
            SeekBarHelper.getValueFormSeekbarProgress(
                binding.bottomSheet.advancedStepSeekBarContainer.seekBarPP.max,
                argumentXml.options, if (argumentXml.isWaterArg()) unit else null
            )
        // The minimum goes into textViewPPName and the maximum into textViewPPCurrent.
        SeekBarHelper.setText(
            argumentXml,
            minSeekBarValue,
            binding.bottomSheet.advancedStepSeekBarContainer.textViewPPName,
            unit
        )
        SeekBarHelper.setText(
            argumentXml,
            maxSeekBarValue,
            binding.bottomSheet.advancedStepSeekBarContainer.textViewPPCurrent,
            unit
        )
        binding.bottomSheet.advancedStepSeekBarContainer.seekBarPP.setOnSeekBarChangeListener(
            SeekBarChangeListener(
                product,
                argument,
                unit,
                binding.bottomSheet.productSettingsDescTv,
                {
                    updateProgressImage(
                        productSetting,
                        it,
                        binding.bottomSheet.advancedStepSeekBarContainer.seekBarPP.max,
                        argumentXml
                    )
                }
            )
        )
        // Draws the picture for the starting progress, because the listener reacts only to later
        // changes.
        updateProgressImage(
            productSetting,
            binding.bottomSheet.advancedStepSeekBarContainer.seekBarPP.progress,
            binding.bottomSheet.advancedStepSeekBarContainer.seekBarPP.max,
            argumentXml
        )
    }

    /**
     * Same sequence as setStepperSeekBar, applied to the plain seek bar container, whose name
     * view, layout and picture are shown for SEEKBAR_DOWN_VIEWS.
     */
    private fun setSeekBar(
        product: AppProduct,
        productSetting: ProductSettingsItem,
        value: String, argument: String,
        argumentXml: ProductArgument,
        unit: WaterUnit
    ) {
        SeekBarChangeListener.initialize(
            binding.bottomSheet.advancedSeekBarContainer.seekBarPP,
            value,
            argumentXml, binding.bottomSheet.productSettingsDescTv,
            unit
        )
        // The lower label is computed from progress 0, passing the unit only for water arguments.
        val minSeekBarValue =
            SeekBarHelper.getValueFormSeekbarProgress(
                0,
                argumentXml.options, if (argumentXml.isWaterArg()) unit else null
            )
        // The upper label is computed from the bar's current max after initialization.
        val maxSeekBarValue =
            SeekBarHelper.getValueFormSeekbarProgress(
                binding.bottomSheet.advancedSeekBarContainer.seekBarPP.max,
                argumentXml.options, if (argumentXml.isWaterArg()) unit else null
            )
        SeekBarHelper.setText(
            argumentXml,
            minSeekBarValue,
            binding.bottomSheet.advancedSeekBarContainer.textViewPPName,
            unit
        )
        SeekBarHelper.setText(
            argumentXml,
            maxSeekBarValue,
            binding.bottomSheet.advancedSeekBarContainer.textViewPPCurrent,
            unit
        )
        binding.bottomSheet.advancedSeekBarContainer.seekBarPP.setOnSeekBarChangeListener(
            SeekBarChangeListener(
                product,
                argument,
                unit,
                binding.bottomSheet.productSettingsDescTv,
                {
                    updateProgressImage(
                        productSetting,
                        it,
                        binding.bottomSheet.advancedSeekBarContainer.seekBarPP.max,
                        argumentXml
                    )
                }
            )
        )
        // Draws the picture for the current progress so the sheet is correct before the first
        // drag.
        updateProgressImage(
            productSetting,
            binding.bottomSheet.advancedSeekBarContainer.seekBarPP.progress,
            binding.bottomSheet.advancedSeekBarContainer.seekBarPP.max,
            argumentXml
        )
    }

    private fun updateVisibilityOfAdvancedStepSeekBar(visibility: Int) {
        binding.bottomSheet.advancedStepSeekBarContainer.root.visibility = visibility
    }

    /**
     * Also toggles the shared name view and layout, which updateVisibilityOfDescription changes as
     * well.
     */
    private fun updateVisibilityOfAdvancedSeekBar(visibility: Int) {
        binding.bottomSheet.advancedSeekBarContainer.root.visibility = visibility
        binding.bottomSheet.productSettingsNameTv.visibility = visibility
        binding.bottomSheet.layout.visibility = visibility
    }

    /**
     * Shares productSettingsNameTv and layout with updateVisibilityOfAdvancedSeekBar, so whichever
     * runs last sets them.
     */
    private fun updateVisibilityOfDescription(visibility: Int) {
        binding.bottomSheet.productSettingsNameTv.visibility = visibility
        binding.bottomSheet.layout.visibility = visibility
        binding.bottomSheet.productSettingsIv.visibility = visibility
    }

    /**
     * For products without advanced settings: hides the details panel and the list and shows an
     * explanatory text instead.
     */
    fun noAdvancedSettingsView() {
        binding.bottomSheet.detailsCL.visibility = View.GONE
        binding.bottomSheet.recyclerViewAdvanceProductSettings.visibility = View.GONE
        binding.bottomSheet.tvNoAdvancedOption.visibility = View.VISIBLE
        binding.bottomSheet.tvNoAdvancedOption.text =
            getString(R.string.joe_productsettings_advanced_description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before any view or binding exists.
        setProduct()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentProductCustomizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here rather than in onCreate because the menu provider needs viewLifecycleOwner.
        createMenu()
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        // The sheet starts collapsed on each view creation, whatever state it had before.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        lifecycleScope.launch {
            // Everything below waits for the first unit; if unitsFlow never emits, the product is
            // not observed and setUpViews is never called.
            val unit = viewModel.unitsFlow.first()
            // Each non-null product rebuilds the card, the coffee strength row and the progress
            // list with the same unit; a null product shows an error toast and leaves the screen.
            product.observe(viewLifecycleOwner, object : Observer<AppProduct?> {
                override fun onChanged(currentProduct: AppProduct?) {
                    if (currentProduct != null) {
                        initBasicView(currentProduct)
                        createAndSetBasicProductSeekBarAdapter(
                            product = currentProduct,
                            unit = unit
                        )
                        initAdapter(currentProduct, unit)
                    } else {
                        context?.showToast(R.string.joe_general_error)
                        findNavControllerOrNull()?.popBackStack()
                    }
                }
            })
            // Called after the product observer is registered, with the same unit the basic views
            // use.
            setUpViews(unit)
        }
    }
}
