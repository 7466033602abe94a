/*
 * Runs the screen shown while a product is being prepared and keeps it in step with the machine's
 * progress. onViewCreated reads the remote-start flag, starts the product in the process view
 * model and wires the header and buttons. It then observes loaded, state and changed to build and
 * refresh the settings list. Once loaded, each Progress from the connection's flow is routed by
 * its state to enjoy navigation, a pop back, the heating bar, the timer, a state picture or a
 * product picture, and is then passed to the logic. Most view work runs inside launchWhenResumed
 * blocks, so it waits until the fragment is resumed.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivityViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationLogic
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationProcessViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.model.product.AppProduct
import allatro.src.connection.common.Connection
import allatro.src.connection.common.Progress
import allatro.src.connection.enums.ProgressState
import allatro.src.shared_model.StateArgument
import kotlinx.android.synthetic.main.fragment_product_preparation_process.*
import kotlin.math.floor
import kotlin.math.roundToInt

class ProductPreparationProcessFragment : Fragment() {

    private val godActivityViewModel: GodActivityViewModel by activityViewModels()
    val viewModel by viewModels<ProductPreparationProcessViewModel>()
    /**
     * This view model is scoped to the activity, so the product and preselectType set before this
     * screen opened are read here.
     */
    private val viewModelProduct: ProductPreparationViewModel by activityViewModels()
    private var adapter: ProductPreparationSettingsAdapter? = null
    /**
     * Set on the first ENJOY that navigates and never reset in this instance, so repeated ENJOY
     * emissions do not push the enjoy screen twice.
     */
    private var isEnjoyShown = false
    /**
     * Passed to startProduct, to the displayed product name and on to the enjoy screen's
     * arguments.
     */
    private var isRemoteStarted = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
                             ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_product_preparation_process, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays false when there are no arguments or the key is absent.
        arguments?.getBoolean("BUNDLE_PRODUCT_PREPARATION_REMOTE_STARTED", false)?.let {
            isRemoteStarted = it
        }

        // The activity-wide flag is set before the product starts, and only when there is a
        // product to start.
        viewModelProduct.product?.let {
            godActivityViewModel.shouldIgnoreStatusForPreparationOrMaintenance.set(true)
            viewModel.startProduct(it, viewModelProduct.preselectType, isRemoteStarted)
        }


        viewModelProduct.product?.let {
            initUI(it)
        } ?: run {
            // we don't have a product object to start -> back to origin destination
            cancelFragment()
        }

        // The adapter, and with it the progress observation in initAdapter, is set up only when
        // loaded emits true, so no progress is handled before that.
        viewModel.loaded.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (b == true) {
                    initAdapter(viewModel.logic)
                }
            }
        })

        // The state string is turned into an adapter row by the logic, and only that row is
        // redrawn.
        viewModel.state.observe(viewLifecycleOwner, object : Observer<String>{
            override fun onChanged(s: String) {
                // current step has changed and we need to mark this visually -> call adapter
                adapter?.notifyItemChanged(viewModel.logic.getIndexFromState(s))
            }
        })

        // changed carries a row position; a null position redraws nothing.
        viewModel.changed.observe(viewLifecycleOwner, object : Observer<Int?>{
            override fun onChanged(position: Int?) {
                position?.let {
                    adapter?.notifyItemChanged(it)
                }
            }
        })

    }

    private fun initAdapter(logic: ProductPreparationLogic) {
        adapter = ProductPreparationSettingsAdapter(logic)
        recyclerViewPP?.adapter = adapter
        recyclerViewPP?.layoutManager = LinearLayoutManager(context)

        // If Connection.frog or its progressStateFlow is null, no progress is observed and the
        // screen never reacts to the machine.
        Connection.frog?.also {
            it.progressStateFlow?.asLiveData()
                .also {
                    it?.observe(viewLifecycleOwner, object: Observer<Progress?> {
                        override fun onChanged(progress: Progress?) {
                            progress?.let{
                                // The first matching branch wins. HEATING_UP needs progress flags
                                // on both the state argument and the Progress, and the pause and
                                // alert states need hasProgress(). Without these they fall to the
                                // else branch.
                                when {
                                    it.state == ProgressState.ENJOY.stringCodeValue -> showEnjoyScreen()
                                    it.state == ProgressState.WAITING.stringCodeValue -> popBackToOriginDestination()
                                    it.state == ProgressState.HEATING_UP.stringCodeValue
                                            && it.stateArgument?.hasProgress == true && it.hasProgress() -> {
                                        showHeating(viewModel.getProgressOfCurrentStep(it))
                                    }
                                    it.state == ProgressState.MILK_FOAM_PAUSE.stringCodeValue && it.hasProgress() -> {
                                        updateTimer(it, false)
                                    }
                                    it.state == ProgressState.SMART_ALERT.stringCodeValue && it.hasProgress() -> {
                                        updateTimer(it, true)
                                    }
                                    else -> {
                                        if (it.stateArgument != null) {
                                            showStateArgument(it.stateArgument!!)
                                        } else {
                                            updateProgress(viewModelProduct.product, it)
                                        }
                                    }
                                }
                                // Runs after whichever UI branch was taken, for every non-null
                                // Progress.
                                viewModel.logic.onProgressChanged(it)
                            }
                        }
                    })
                }
        }
    }

    private fun initUI(product: AppProduct) {
        // Without a context the name and picture are skipped, but the buttons below are still
        // wired.
        context?.let {
            val productName: String = product.getProductNameToDisplay(it, listOf(viewModelProduct.preselectType), isRemoteStarted)
            textViewPPPName?.text = productName

            // set product picture
            val productImageName = product.getProductImageToDisplay(listOf(viewModelProduct.preselectType), true)
            imageViewPPPProduct?.setImageResource(resources.getDrawableByKey(productImageName))
        }

        buttonPPPCancel?.setOnClickListener {
            viewModel.cancelStep()
        }

        buttonPPPNext.setOnClickListener {
            viewModel.nextStep()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter so it is not held after the fragment is destroyed.
        adapter = null
    }

    private fun cancelFragment() {
        // Uses the activity's nav host, so the fragment does not need its own view to navigate.
        val navController = activity?.findNavController(R.id.my_nav_host_fragment)

        // Navigation waits until the fragment is resumed, and the helper is given
        // product_preparation_dest as the destination expected to be current.
        lifecycleScope.launchWhenResumed {
            // check if still in the same fragment
            navController?.apply {
                navigateIfCurrentDestinationCorrect(
                        R.id.action_pop_back_to_origin_dest,
                        R.id.product_preparation_dest)
            }
        }
    }

    private fun showEnjoyScreen() {
        val navController = activity?.findNavController(R.id.my_nav_host_fragment)

        navController?.apply {
            // Both checks must pass: enjoy not yet shown and the nav graph still on the
            // preparation destination.
            if (!isEnjoyShown && currentDestination?.id == R.id.product_preparation_dest) {
                isEnjoyShown = true

                lifecycleScope.launchWhenResumed {
                    imageViewPPPHeatingBar?.visibility = View.GONE
                    val args = Bundle()
                    args.putBoolean("BUNDLE_PRODUCT_PREPARATION_REMOTE_STARTED", isRemoteStarted)
                    // The product code is null when there is no product or no dbProduct.
                    args.putString("BUNDLE_KEY_PRODUCT_PREPARATION", viewModelProduct.product?.dbProduct?.productCode)
                    this@apply.navigateIfCurrentDestinationCorrect(
                            R.id.action_product_preparation_enjoy_dest,
                            R.id.product_preparation_dest,
                            args)
                }
            }
        }
    }

    fun popBackToOriginDestination() {

        // Unlike cancelFragment, this navigates at once through the fragment's own controller,
        // without waiting for the resumed state.
        val navController = findNavController()
        navController.navigateIfCurrentDestinationCorrect(
                R.id.action_pop_back_to_origin_dest,
                R.id.product_preparation_dest)
    }

    /**
     * The bar height is progress times the product image height. For progress 0.25 and a 400 px
     * image, the bar is 100 px tall, and its width matches the drawn picture.
     */
    private fun showHeating(progress: Double) {

        lifecycleScope.launchWhenResumed {
            // The thermometer is set first, so getProductImgWidth measures the thermometer
            // drawable.
            imageViewPPPProduct?.setImageResource(R.drawable.thermometer)

            imageViewPPPHeatingBar?.let {
                it.visibility = View.VISIBLE
                it.layoutParams?.let {
                    // If the image view is missing, the height is 0 and the bar collapses.
                    val imageViewHeight = imageViewPPPProduct?.height ?: 0
                    it.height = (progress * imageViewHeight).roundToInt()
                    it.width = getProductImgWidth()
                }

                it.requestLayout()
            }
        }
    }

    private fun updateTimer(progress: Progress, showNextBtn: Boolean) {
        viewModel.getProgressOfCurrentStep(progress)
        lifecycleScope.launchWhenResumed {

            pausePPTimerContainer?.let {

                // With no maxProgress the timer views are left as they are, but the Next button
                // visibility below is still applied.
                progress.maxProgress?.let { maxProgress ->

                    dividerPPP1?.visibility = View.GONE
                    textViewPPPName?.visibility = View.GONE

                    // Resource 0 clears the picture before the view is hidden.
                    imageViewPPPProduct?.setImageResource(0)
                    imageViewPPPProduct?.visibility = View.GONE
                    imageViewPPPHeatingBar?.visibility = View.GONE

                    progressBarPPTimer?.apply {
                        max = maxProgress
                    }
                    progress.currentProgress?.let {
                        progressBarPPTimer?.apply {
                            this.progress = it
                        }
                    }
                    it.visibility = View.VISIBLE
                    textViewPPTimerSeconds?.text = "${progress.currentProgress}"
                }
            }

            // Only the SMART_ALERT path passes true, so Next appears only during an alert and is
            // hidden during a milk foam pause.
            if (showNextBtn) {
                buttonPPPNext.visibility = View.VISIBLE
            } else {
                buttonPPPNext.visibility = View.GONE
            }
        }
    }

    /**
     * Restores the normal product layout and hides the heating and timer views. If the argument
     * has no picture, the image stays cleared. The Next button is left as it is.
     */
    private fun showStateArgument(stateArgument: StateArgument) {

        lifecycleScope.launchWhenResumed {
            imageViewPPPHeatingBar?.visibility = View.GONE
            pausePPTimerContainer?.visibility = View.GONE

            imageViewPPPProduct?.setImageResource(0)
            imageViewPPPProduct?.visibility = View.VISIBLE

            dividerPPP1?.visibility = View.VISIBLE
            textViewPPPName?.visibility = View.VISIBLE

            stateArgument.picture?.let {
                imageViewPPPProduct?.setImageResource(resources.getDrawableByKey(it))
            }
        }
    }

    /**
     * Nothing changes on screen when the product or its xmlProduct is null.
     */
    private fun updateProgress(productObj: AppProduct?, progress: Progress) {
        productObj?.let { productObj ->
            productObj.xmlProduct?.let {
                lifecycleScope.launchWhenResumed {
                    imageViewPPPHeatingBar?.visibility = View.GONE
                    pausePPTimerContainer?.visibility = View.GONE

                    buttonPPPNext.visibility = View.GONE
                    imageViewPPPProduct?.setImageResource(0)
                    imageViewPPPProduct?.visibility = View.VISIBLE

                    dividerPPP1?.visibility = View.VISIBLE
                    textViewPPPName?.visibility = View.VISIBLE

                    // picture name is the progress base name followed by the image number of the matching argument
                    val pictureProgressBaseName = it.uiInfo.pictureProgressBaseName
                    // Takes the first argument whose progressAdjust equals the current state
                    // string. When none matches, the image stays cleared.
                    val argument = it.arguments?.firstOrNull {
                        it.progressAdjust == progress.state
                    }
                    argument?.let { arg ->
                        imageViewPPPProduct?.setImageResource(resources.getDrawableByKey(pictureProgressBaseName + viewModel.getImageNumberForProgressAndArgument(progress, arg)))
                    }
                }
            }
        }
    }

    /**
     * Returns the width of the drawable when scaled to fit inside the view. For a 300×400 view and
     * a 100×200 drawable, vRatio is 2 and hRatio is 3, giving 100·2 = 200. The image view and its
     * drawable must be non-null, and the measured sizes must already be set.
     */
    private fun getProductImgWidth(): Int {
        val imageViewWidth = imageViewPPPProduct.measuredWidth
        val imageViewHeight = imageViewPPPProduct.measuredHeight

        val drawableWidth = imageViewPPPProduct.drawable.intrinsicWidth
        val drawableHeight = imageViewPPPProduct.drawable.intrinsicHeight

        val vRatio = imageViewHeight / drawableHeight.toFloat()
        val hRatio = imageViewWidth / drawableWidth.toFloat()

        // The smaller ratio limits the scale; when it is the height ratio, the width is the
        // drawable width times that ratio, rounded down.
        if (vRatio <= hRatio) {
            val computedWidth: Float = drawableWidth * vRatio
            return floor(computedWidth).toInt()
        }

        // When the width ratio is the smaller one, the image is drawn across the view's full
        // width.
        return  imageViewWidth
    }
}
