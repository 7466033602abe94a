/*
 * Runs the screen shown while a product is being prepared on the connected machine. On view
 * creation it starts the product, fills the item card, seeds one progress entry per preparation
 * argument in the intake view model's state flow, and renders that flow with a Compose progress
 * list. After that, the connection's progress stream drives the screen. Each update chooses one
 * view: the enjoy screen, a cancel, heating, milk pause, smart alert, cup, grinder or syrup
 * prompts, a state argument, or per-argument progress. A disconnect also leaves the screen. The
 * activity-wide flag that lets the host ignore machine status is set while a product is shown and
 * cleared in onDestroyView.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.base.BasePreparationFragment
import ch.zenrizo.joe.compose.theme.JoeTheme
import ch.zenrizo.joe.databinding.FragmentProductPreparationBinding
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.idle_screen_customisation.ProductSettingsViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.model.IntakeProgressData
import ch.zenrizo.joe.model.IntakeProgressState
import ch.zenrizo.joe.model.product.AppProduct
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.connection.enums.ConnectionState
import allatro.src.connection.enums.ProgressState
import allatro.src.connection.wifi.WifiFrog
import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.PreselectArgument
import allatro.src.shared_model.product.ValueRange
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The intake view model is scoped to this fragment. The product and god-activity view models are
 * shared with the activity, so the product and preselect types chosen on earlier screens are read
 * from there.
 */
@AndroidEntryPoint
class ProductIntakeFragment : Hilt_ProductIntakeFragment() {

    /**
     * This is re-read from the shared product view model on every access rather than captured
     * once.
     */
    private val isRemoteStarted: Boolean get() = viewModelProduct.isRemoteStarted

    /**
     * Holds the progress state flow and the one-shot flags (enjoy shown, smart alert shown,
     * progress received). Because it is fragment-scoped, these survive view recreation for as long
     * as this fragment instance exists.
     */
    val viewModel: ProductIntakeViewModel by viewModels()
    private val godActivityViewModel: GodActivityViewModel by activityViewModels()
    private val viewModelProduct: ProductViewModel by activityViewModels()

    /**
     * Navigation ids and view models are handed to the superclass through these overrides.
     */
    override fun backToOriginDest(): Int = R.id.action_pop_back_to_origin_dest
    override fun getCurrentDestination(): Int = R.id.product_intake_destination

    override fun getProductIntakeViewModel(): ProductIntakeViewModel = viewModel
    override fun getProductViewModel(): ProductViewModel = viewModelProduct

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()

        //only for setting a user readable alike text
        context.apply {
            // If the context is null, the safe calls set the text to null rather than failing.
            binding?.tvProductPreparation?.text =
                this?.resources?.getText(R.string.joe_idle_preparation_productIsBeingPrepared)
        }

        // Without a product there is nothing to prepare, so the elvis branch pops the back stack
        // instead.
        viewModelProduct.product?.let { product ->

            godActivityViewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(true)

            // the fake sweet foam item starts with mounting the syrup container
            if (viewModelProduct.preselectType.contains(PreselectArgument.FAKE_SWEET_FOAM_ITEM)) {
                // For the fake sweet foam preselect, the product is only started from the prompt's
                // callback, after the syrup container has been handled.
                showSweetFoam(BasePreparationFragment.mountSyrupStateArgument, true) {
                    startProduct(product)
                }
            } else {
                startProduct(product)
            }

            // The item card gets the product name and image immediately, independent of whether
            // the start is still waiting on the syrup prompt.
            initUI(product)

            // first() takes only the current unit. A later change of unit does not rebuild the
            // progress list while this screen is shown.
            lifecycleScope.launch {
                viewModel.unitsFlow.first().let {
                    initIntakeProgressState(product, it)
                }
            }

            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // restarts it on return, so a disconnect is only acted on while the screen is visible.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    Connection.connectionStateFlow.collect {
                        if (it == ConnectionState.DISCONNECTED) {
                            checkFakeSweetFoamAndPopBackStack()
                        }
                    }
                }
            }

        } ?: popBackStack()

    }

    /**
     * Computes the width for the heating bar from the product image's measured size and its
     * drawable's intrinsic size, and returns 0 when there is no binding. Example: intrinsic
     * 105×150 gives 100 per unit. A view of 200×300 gives a height scale of 2.0 and a width ratio
     * of 2.0. Since 2.0 <= 2.0, the result is floor(100 × 2.0) = 200; a wider view would return
     * the unscaled 100. The drawable must be set, or reading its intrinsic size fails.
     */
    private fun getProductImgWidth(): Int {
        return binding?.let {
            val imageViewWidth = it.itemCard.imageItemProduct.measuredWidth
            val imageViewHeight = it.itemCard.imageItemProduct.measuredHeight
            val intrinsicWidth = it.itemCard.imageItemProduct.drawable.intrinsicWidth
            val intrinsicHeight = it.itemCard.imageItemProduct.drawable.intrinsicHeight

            val widForOneUnit = intrinsicWidth - 5
            // Float division: an intrinsic height of 0 yields Infinity here, which falls through
            // to returning the unscaled width.
            val heightForOneUnit = imageViewHeight.toFloat() / intrinsicHeight

            val widthToHeightRatio = imageViewWidth / widForOneUnit.toFloat()

            if (heightForOneUnit <= widthToHeightRatio) {
                return floor(widForOneUnit * heightForOneUnit).toInt()
            }
            return widForOneUnit
        } ?: 0
    }

    /**
     * Must run before any progress arrives. updateProgress only maps over the entries created
     * here, plus the milk pause entry it may append.
     */
    private fun initIntakeProgressState(product: AppProduct, appUnit: WaterUnit) {
        val keys = ProductSettingsViewModel.getProductPreparationArgumentKeys(product)
        val intakeProgressDataListVal = mutableListOf<IntakeProgressData>()
        keys.forEach { key ->
            val argument = product.arguments[key]
            // Argument values are hexadecimal, so "1A" gives a maximum of 26. A missing argument
            // or value gives 0, and a value that is not hexadecimal makes toInt throw.
            val maxProgress = argument?.value?.toInt(16) ?: 0
            intakeProgressDataListVal.add(
                IntakeProgressData(
                    sliderArgumentKey = key,
                    current = 0,
                    maximum = maxProgress
                )
            )
        }
        // This replaces any earlier state wholesale, so every entry restarts at current 0.
        viewModel.intakeProgressStateFlow.value = IntakeProgressState(
            intakeProgressDataList = intakeProgressDataListVal
        )

        //////////////////////////////////////////////////////////
        // Init the ProgressState Bar
        val progressComposeVal = binding?.progressCompose

        // The Compose list replaces the recycler, which stays hidden for this screen.
        progressComposeVal?.visibility = View.VISIBLE
        binding?.progressRecycler?.visibility = View.GONE

        // collectAsState inside the composition recomposes ProgressList on every emission of the
        // state flow, including those made in updateProgress.
        binding?.progressCompose?.setContent {
            JoeTheme {
                ProgressList(
                    product,
                    appUnit,
                    viewModel.intakeProgressStateFlow.collectAsState().value
                )
            }
        }
        //////////////////////////////////////////////////////////

        Connection.frog?.progressStateFlow?.asLiveData()
            ?.observe(viewLifecycleOwner) { progress ->
                if (progress != null) {
                    // Latches true on the first valid progress and never resets. Until then every
                    // update is ignored, including invalid ones. Example: invalid, invalid are
                    // both skipped; valid latches; a later invalid closes the screen.
                    viewModel.receivedProgress = !progress.isInvalid || viewModel.receivedProgress
                    if (viewModel.receivedProgress) {
                        // Branches are tested in order and only the first match runs. A heating
                        // update without progress on both the state argument and the progress
                        // falls to the state argument branch, or else to plain progress. The same
                        // holds for smart alert and milk pause without progress.
                        when {
                            // receivedProgress is always true inside this block, so only isInvalid
                            // decides this branch.
                            viewModel.receivedProgress && progress.isInvalid -> {
                                checkFakeSweetFoamAndPopBackStack()
                            }
                            // Enjoy state
                            progress.state == ProgressState.ENJOY.stringCodeValue -> {
                                showEnjoyScreen()
                            }
                            // Cancel state
                            progress.state == ProgressState.WAITING.stringCodeValue -> {
                                // WAITING means the machine went back to idle, so it is handled
                                // like a cancel.
                                checkFakeSweetFoamAndPopBackStack()
                            }
                            // Heating state
                            progress.state == ProgressState.HEATING_UP.stringCodeValue &&
                                    progress.stateArgument?.hasProgress == true &&
                                    progress.hasProgress() -> {
                                // The view model turns the update into a fraction, which
                                // showHeating uses to scale the bar's height.
                                val progressOfCurrentStep =
                                    viewModel.getProgressOfCurrentStep(progress)
                                showHeating(progressOfCurrentStep)
                            }
                            // MILK_FOAM_PAUSE
                            progress.state == ProgressState.MILK_FOAM_PAUSE.stringCodeValue && progress.hasProgress() -> {
                                // The milk pause reuses the progress path, with a countdown
                                // applied to the F11-keyed entry.
                                updateProgress(viewModelProduct.product, progress, true)
                            }
                            // SMART_ALERT
                            progress.state == ProgressState.SMART_ALERT.stringCodeValue && progress.hasProgress() -> {
                                // Only the first smart alert opens a dialog; see the guard in
                                // showSmartAlert.
                                showSmartAlert()
                            }
                            // Place cup for coffee
                            progress.state == ProgressState.PLACE_CUP_FOR_COFFEE.stringCodeValue -> {
                                // Both cup prompts share showCoffeeEye. The flag only selects
                                // which animation is shown.
                                showCoffeeEye(progress.stateArgument, true)
                            }
                            // Place Glass again for cleaning
                            progress.state == ProgressState.PLACE_CUP_FOR_CLEANING.stringCodeValue -> {
                                showCoffeeEye(progress.stateArgument, isPlaceCup = false)
                            }
                            // Mount Sirup Container
                            progress.state == ProgressState.MOUNT_SIRUP_CONTAINER.stringCodeValue -> {
                                // Mounting and removing the syrup container both advance the
                                // machine with nextStep once the prompt is confirmed.
                                showSweetFoam(progress.stateArgument, true) {
                                    viewModel.nextStep()
                                }
                            }
                            // Remove Sirup Container
                            progress.state == ProgressState.REMOVE_SIRUP_CONTAINER.stringCodeValue -> {
                                showSweetFoam(progress.stateArgument, false) {
                                    viewModel.nextStep()
                                }
                            }
                            // GRINDER_SETTING_REQUEST
                            progress.state == ProgressState.GRINDER_SETTING_REQUEST.stringCodeValue -> {
                                // Parity picks the grinder prompt. An even currentProgress (e.g.
                                // 4) asks for mild, while odd (e.g. 3) or null asks for intense.
                                val sweet = progress.currentProgress?.toInt()?.let { it % 2 == 0 } ?: false
                                showPRG(sweet)
                            }
                            // Show the state argument
                            progress.stateArgument != null -> {
                                // Catches any state not named above that still carries a state
                                // argument.
                                showStateArgument(
                                    stateArgument = progress.stateArgument
                                )
                            }
                            // Update the Progress
                            else -> {
                                // Anything left over is shown as regular progress for the current
                                // product.
                                updateProgress(viewModelProduct.product, progress)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Returns without changes when the fragment has no context. The name also depends on the
     * preselect types and on whether the start was remote.
     */
    private fun initUI(product: AppProduct) {
        val productName =
            product.getProductNameToDisplay(context ?: return, viewModelProduct.preselectType, isRemoteStarted)
        binding?.itemCard?.textViewItemName?.text = productName

        val productImage = product.getProductImageToDisplay(viewModelProduct.preselectType, true)
        binding?.itemCard?.imageItemProduct?.setImageResource(getDrawableByKey(resources, productImage))
    }

    /**
     * The provider is bound to the view lifecycle at RESUMED, so the abort item is added while the
     * view is resumed and removed when it drops below.
     */
    private fun setupMenu() {
        val menuHost: MenuHost = requireActivity()
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.toolbar_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Every menu item is reported as handled, including ones other than abort.
                return when (menuItem.itemId) {
                    // While the view model reports the fake sweet foam prompt as shown, abort
                    // clears that flag and only leaves the screen. Otherwise the view model is
                    // asked to cancel the running step.
                    R.id.toolbar_abort -> {
                        //Remove the Fake Sweet Foam from the backstack
                        if (viewModel.isFakeSweetFoamShown) {
                            viewModel.isFakeSweetFoamShown = false
                            popBackStack()
                        } else {
                            viewModel.cancelStep()
                        }
                        true
                    }

                    else -> true
                }
            }

            override fun onPrepareMenu(menu: Menu) {
                // Runs on each menu preparation. It re-shows the abort item and colours its whole
                // title with a span from index 0 to its length.
                menu.findItem(R.id.toolbar_abort).apply {
                    isVisible = true
                    context?.let {
                        val spanString = SpannableString(this.title.toString())
                        spanString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(it, R.color.generic_cockpit)), 0, spanString.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        title = spanString
                    }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Both cup prompts use the manual grinder animations. The description comes from the state
     * argument's title key and is null when there is no title.
     */
    private fun showCoffeeEye(stateArgument: StateArgument?, isPlaceCup: Boolean) {
        val drawableName = if (isPlaceCup)
            R.drawable.joe_animation_manual_prg_mild_needed
        else
            R.drawable.joe_animation_manual_prg_intense_needed

        val text = stateArgument?.title?.let { getStringByKey(resources, it) }

        // Confirming the full-screen prompt advances the machine to its next step.
        updatePreparationFullScreenProgressView(imageDrawable = drawableName, description = text) {
            viewModel.nextStep()
        }
    }

    /**
     * The enjoy state can arrive more than once, so isEnjoyShown lets the navigation happen only
     * once. It is only set when a nav controller was found, so a later update can retry.
     */
    private fun showEnjoyScreen() {
        val navController = activity?.findNavController(R.id.my_nav_host_fragment)
        if (!viewModel.isEnjoyShown && navController != null) {
            viewModel.isEnjoyShown = true
            popBackStack(R.id.action_product_preparation_enjoy_dest)
        }
    }

    /**
     * launchWhenResumed defers the view changes until the fragment is resumed. The product card is
     * then turned into a thermometer with a bar over it.
     */
    private fun showHeating(progress: Double) {
        lifecycleScope.launchWhenResumed {
            binding?.let {
                it.preparationFullScreenProgressView.visibility = View.GONE
                it.itemCard.productItemGradient.visibility = View.GONE
                it.itemCard.imageViewPPPHeatingBar.visibility = View.VISIBLE

                it.itemCard.textViewItemName.text = getText(R.string.joe_90)
                it.itemCard.imageItemProduct.setImageResource(R.drawable.thermometer)

                val imageView = it.itemCard.imageViewPPPHeatingBar
                imageView.visibility = View.VISIBLE

                val params = imageView.layoutParams

                params?.apply {
                    // The bar height scales the product image's current height by the fraction.
                    // Example: 0.4 × 500 px = 200 px.
                    height = (progress * it.itemCard.imageItemProduct.height).roundToInt()
                    // The width comes from the same image's measured and intrinsic sizes, so the
                    // bar lines up with the drawn thermometer.
                    width = getProductImgWidth()
                }

                // Changing layout params in place needs requestLayout for the new size to take
                // effect.
                imageView.requestLayout()
            }
        }
    }

    /**
     * Even progress asks the user to set the grinder to mild and odd asks for intense, each with
     * its matching animation.
     */
    private fun showPRG(isPlaceSweet: Boolean) {
        val drawableName = if (isPlaceSweet)
            R.drawable.joe_animation_manual_prg_mild_needed
        else
            R.drawable.joe_animation_manual_prg_intense_needed

        val stringsId = if (isPlaceSweet)
            R.string.joe_prg_please_set_to_mild
        else
            R.string.joe_prg_please_set_to_intense

        updatePreparationFullScreenProgressView(imageDrawable = drawableName, description = stringsId) {
            viewModel.nextStep()
        }
    }

    /**
     * progressReceived is never reset here, so at most one smart alert dialog opens per view
     * model. Cancel cancels the step and continue advances it.
     */
    private fun showSmartAlert() {
        binding?.preparationFullScreenProgressView?.visibility = View.GONE
        if (!viewModel.progressReceived) {
            viewModel.progressReceived = true

            val fragment = GenericFragmentDialog.newInstance(
                getString(R.string.joe_idle_preparation_smartalert_title),
                getString(R.string.joe_idle_preparation_smartalert_message),
                getString(R.string.joe_general_cancel),
                getString(R.string.joe_general_continue)
            )

            //Cancel Button
            fragment.onLeftOptionClicked = {
                viewModel.cancelStep()
            }

            //Continue
            fragment.onRightOptionClicked = {
                viewModel.nextStep()
            }

            //Show Dialog
            activity?.let {
                // The dialog is shown on the activity's fragment manager, not this fragment's
                // child manager.
                fragment.show(it.supportFragmentManager, "genericFragment")
            }

            //After ten Seconds close the Dialog
            // Bound to the activity that hosts the dialog, so it still closes after this screen
            // has left and ends with the activity.
            activity?.lifecycleScope?.launch {
                // The dialog is dismissed after 10 seconds only if it is still visible.
                // dismissAllowingStateLoss avoids failing when state has already been saved.
                delay(10000)
                if (fragment.isVisible)
                    fragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Shows a machine-supplied picture and title in the item card, hiding the heating bar and the
     * full-screen prompt.
     */
    private fun showStateArgument(stateArgument: StateArgument) {
        lifecycleScope.launchWhenResumed {
            binding?.let {

                it.itemCard.imageViewPPPHeatingBar.visibility = View.GONE
                it.preparationFullScreenProgressView.visibility = View.GONE

                // remove the old image first
                it.itemCard.imageItemProduct.setImageResource(0)

                // The image is cleared first so that a state argument without a picture leaves it
                // empty instead of showing the previous one.
                it.itemCard.productItemGradient.visibility = View.GONE // no gradient
                stateArgument.picture?.let { pic ->
                    it.itemCard.imageItemProduct.setImageResource(getDrawableByKey(resources, pic))
                }

                // The title is a resource key, resolved to a string id and then to text.
                stateArgument.title?.let { title ->
                    it.itemCard.textViewItemName.text = getString(getStringByKey(resources, title))
                }

            }
        }
    }

    /**
     * The callback only acts for a WiFi connection. There the view model watches for missing
     * progress and, if none comes, the screen leaves via the sweet foam check. Other connection
     * types get no such watch.
     */
    private fun startProduct(product: AppProduct) {
        viewModel.startProduct(product, viewModelProduct.preselectType, isRemoteStarted) {
            Connection.frog.let { connection ->
                when (connection) {
                    is WifiFrog -> {
                        viewModel.handleTCPCommunicationIfNoProgress {
                            checkFakeSweetFoamAndPopBackStack()
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the progressState bar for the currently produced product
     */
    private fun updateProgress(
        appProduct: AppProduct?,
        progress: Progress,
        isMilkPause: Boolean = false
    ) {
        // Does nothing without a context or binding. The gradient and name are set at once, and
        // the image and progress entries wait until the fragment is resumed.
        context?.let { context ->
            binding?.let { binding ->

                binding.itemCard.productItemGradient.visibility = View.VISIBLE

                val drawableName =
                    appProduct?.getProductImageToDisplay(viewModelProduct.preselectType, true)

                //update the product name to display progressState
                val productName =
                    appProduct?.getProductNameToDisplay(context, viewModelProduct.preselectType, isRemoteStarted)

                binding.itemCard.textViewItemName.text = productName

                // Without the product's XML definition, only the name is updated.
                val xmlProduct = appProduct?.xmlProduct ?: return

                lifecycleScope.launchWhenResumed {
                    binding.itemCard.imageViewPPPHeatingBar.visibility = View.GONE
                    binding.preparationFullScreenProgressView.visibility = View.GONE

                    binding.itemCard.root.visibility = View.VISIBLE
                    binding.itemCard.textViewItemName.visibility = View.VISIBLE
                    binding.itemCard.productItemGradient.visibility = View.VISIBLE

                    // remove the old image first
                    binding.itemCard.imageItemProduct.setImageResource(0)

                    // The progress image name is this base name followed by a number from the view
                    // model.
                    val pictureProgressBaseNameVal = xmlProduct.uiInfo.pictureProgressBaseName

                    // try to find argument in product for the action
                    val argument = xmlProduct.arguments.firstOrNull {
                        // An argument matches when its progress-adjust code equals the machine
                        // state. During a milk pause, the argument keyed F11 also matches.
                        it.progressAdjust == progress.state
                                || (isMilkPause && it.argument == "F11")
                    }

                    val currentStepVal = progress.currentProgress
                    val maxStepsVal = progress.maxProgress

                    if (argument != null) {
                        if (currentStepVal != null && maxStepsVal != null) {

                            // update applies the change atomically to the state flow, which then
                            // recomposes the progress list.
                            viewModel.intakeProgressStateFlow.update {
                                // water arguments in a value range are scaled by the step size
                                var current = currentStepVal
                                var max = maxStepsVal

                                val options = argument.options
                                if (options is ValueRange && argument.isWaterArg()) {
                                    // Water arguments with a value range count in steps. Example:
                                    // step 10, current 3, max 25 become 30 and 250.
                                    current *= options.step
                                    max *= options.step
                                }

                                val newListVal = it.intakeProgressDataList.map { intakeData ->
                                    if (intakeData.sliderArgumentKey == argument.argument) {
                                        if (isMilkPause) {
                                            // The milk pause counts down. With max 5, current 1
                                            // shows 5 and current 5 shows 1.
                                            intakeData.copy(
                                                sliderArgumentKey = argument.argument,
                                                current = max + 1 - current,
                                                maximum = max
                                            )
                                        } else {
                                            // Other matched arguments take the machine's current
                                            // and maximum values directly.
                                            intakeData.copy(
                                                current = current,
                                                maximum = max
                                            )
                                        }
                                    } else {
                                        // Entries for other arguments are kept unchanged.
                                        intakeData
                                    }
                                }.toMutableList()

                                // add the milk pause progress if the list does not contain it yet
                                if (isMilkPause) {
                                    // The milk pause entry is appended when its key was not among
                                    // the preparation keys seeded in initIntakeProgressState.
                                    val containsProgress = newListVal.any { it.sliderArgumentKey == argument.argument }
                                    if (!containsProgress) {
                                        newListVal.add(
                                            IntakeProgressData(
                                                sliderArgumentKey = argument.argument,
                                                current = max + 1 - current,
                                                maximum = max
                                            )
                                        )
                                    }
                                }

                                // Marks the matched argument as the active slider, next to the
                                // updated list.
                                it.copy(
                                    activeSliderArgumentKey = argument.argument,
                                    intakeProgressDataList = newListVal
                                )
                            }
                        }

                        // Example: base "cup_" and image number 3 resolve the drawable key
                        // "cup_3".
                        binding.itemCard.imageItemProduct.setImageResource(
                            getDrawableByKey(
                                resources,
                                "${pictureProgressBaseNameVal}${
                                    viewModel.getImageNumberForProgressAndArgument(
                                        progress,
                                        argument
                                    )
                                }"
                            )
                        )
                    } else {
                        // show default product image if no argument was found for progress adjustment
                        drawableName?.let {
                            // With no matching argument, the product's normal display image is
                            // shown instead.
                            binding.itemCard.imageItemProduct.setImageResource(getDrawableByKey(resources, it))
                        }
                    }

                    if (isMilkPause) {
                        // set a copy of the current state
                        viewModel.intakeProgressStateFlow.update {
                            it.copy()
                        }
                    }
                }
            }
        }

    }

    /**
     * Pairs with the set(true) in onViewCreated, so the host stops ignoring machine status once
     * this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //onDestroyView execute when navigate between dest
        //onDestroy execute only when we navigate back
        godActivityViewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(false)
    }

}
