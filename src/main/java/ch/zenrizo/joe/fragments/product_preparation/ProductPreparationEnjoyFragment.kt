/*
 * Shows the finished product's image and name on the enjoy step, then watches the connected
 * machine's progress to decide where to navigate. onViewCreated adds an abort menu item and
 * renders the product held by the activity-scoped ProductViewModel. It then observes the screen
 * view model's cancel signal. Each emission restarts a watch on Connection.frog's
 * progressStateFlow that races two waits: a REMOVE_SIRUP_CONTAINER state navigates to the frother
 * unmount destination, and an invalid state calls checkFakeSweetFoamAndPopBackStack. A missing
 * product or missing connection leads to that same call.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationEnjoyViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.model.product.AppProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.common.Connection
import allatro.src.connection.enums.ProgressState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ProductPreparationEnjoyFragment : Hilt_ProductPreparationEnjoyFragment() {

    val viewModel: ProductPreparationEnjoyViewModel by viewModels()
    /**
     * Activity-scoped, so the product, preselectType and isRemoteStarted are shared with the other
     * fragments of the same activity; the other two view models live only as long as this
     * fragment.
     */
    private val viewModelProduct: ProductViewModel by activityViewModels()
    private val viewModelIntake: ProductIntakeViewModel by viewModels()

    private val isRemoteStarted get() = viewModelProduct.isRemoteStarted

    /**
     * Holds the running watch so that a new cancel emission can stop the previous one before
     * starting another; without this, watches would pile up and navigate more than once.
     */
    private var cancelWatchJob: Job? = null

    override fun getProductViewModel(): ProductViewModel = viewModelProduct

    override fun getProductIntakeViewModel(): ProductIntakeViewModel = viewModelIntake

    override fun getCurrentDestination(): Int = R.id.product_preparation_enjoy_dest

    override fun backToOriginDest(): Int = R.id.action_pop_back_to_origin_dest

    private fun setupMenu() {
        val menuHost: MenuHost = requireActivity()
        // Bound to viewLifecycleOwner at RESUMED, so the abort item exists only while this view is
        // resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.toolbar_menu, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        R.id.toolbar_abort -> checkFakeSweetFoamAndPopBackStack()
                    }
                    // Returning true marks every selection as handled, including ids other than
                    // toolbar_abort.
                    return true
                }

                override fun onPrepareMenu(menu: Menu) {
                    menu.findItem(R.id.toolbar_abort).apply {
                        isVisible = true
                        context?.let { context ->
                            val s = SpannableString(title.toString())
                            // The span runs from 0 to s.length, so the whole title takes the
                            // cockpit color.
                            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.generic_cockpit)), 0, s.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            title = s
                        }
                    }
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
    }

    private fun updateView(appProduct: AppProduct) {
        context?.let { context ->
            binding()?.run {
                val productImage = appProduct.getProductImageToDisplay(
                    viewModelProduct.preselectType,
                    isRemoteStarted
                )
                itemCard.imageItemProduct.apply {
                    if (productImage.contains("content://")) {
                        val contentImageUri = Uri.parse(productImage)
                        Glide
                            .with(context)
                            .load(contentImageUri)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(this)
                    } else {
                        setImageResource(getDrawableByKey(resources, productImage))
                    }
                }
                val productName = appProduct.getProductNameToDisplay(context)
                card?.accessibilityLiveRegion =
                    View.ACCESSIBILITY_LIVE_REGION_POLITE // Makes tts speak the value of me when it is changed or first displayed
                itemCard.textViewItemName.text = productName
                // Hides the progress view and reveals the enjoy texts; the safe calls skip views
                // that are null in the binding.
                progressCompose.visibility = View.GONE
                itemCard.textViewPPEnjoyText?.visibility = View.VISIBLE
                textViewPPEnjoyText?.visibility = View.VISIBLE
                tvProductPreparation.text = getText(R.string.joe_115)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMenu()

        // With no product, nothing is rendered and the screen leaves through
        // checkFakeSweetFoamAndPopBackStack.
        viewModelProduct.product?.let {
            updateView(it)
        } ?: checkFakeSweetFoamAndPopBackStack()

        viewModel.cancel.observe(viewLifecycleOwner) {
            cancelWatchJob?.cancel()
            // launchWhenResumed suspends the block while the view is below RESUMED, so navigation
            // is not attempted while the fragment is paused.
            cancelWatchJob = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                // If Connection.frog is null, no wait is started and the elvis branch calls
                // checkFakeSweetFoamAndPopBackStack at once.
                Connection.frog?.run {
                    val jobContinue = launch {
                        // first suspends until a matching emission arrives and then stops
                        // collecting; null states never match because of the safe call.
                        progressStateFlow.first { memorizedProgressStates ->
                            memorizedProgressStates?.state == ProgressState.REMOVE_SIRUP_CONTAINER.stringCodeValue
                        }
                        popBackStack(R.id.action_frother_unmount_dest)
                    }
                    val jobCancel = launch {
                        progressStateFlow.first { memorizedProgressStates ->
                            memorizedProgressStates?.isInvalid == true
                        }
                        checkFakeSweetFoamAndPopBackStack()
                    }
                    // Whichever wait finishes first cancels the other one
                    launch {
                        // join also returns when the joined job is cancelled, so if jobCancel won,
                        // this cancels a job that has already finished, which does nothing.
                        jobContinue.join()
                        jobCancel.cancel()
                    }
                    launch {
                        jobCancel.join()
                        jobContinue.cancel()
                    }
                } ?: checkFakeSweetFoamAndPopBackStack()
            }
        }
    }
}
