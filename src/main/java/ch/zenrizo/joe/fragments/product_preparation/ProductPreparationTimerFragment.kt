/*
 * Shows a countdown before product preparation. The activity-shared product view model supplies
 * the name and image, and a fragment-scoped timer view model emits the remaining milliseconds and
 * a finished flag that this fragment observes. The remaining time drives the progress bar and the
 * seconds label, and finishing navigates to the preparation screen. A remote-start argument jumps
 * straight to that navigation. The cancel button, a missing product or a pause behind a locked
 * keyguard pop back to the origin destination.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.app.KeyguardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationTimerViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductPreparationViewModel
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.model.product.AppProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.ceil

class ProductPreparationTimerFragment : Fragment() {

    /**
     * This view model is scoped to this fragment, so the countdown state belongs to this screen;
     * the product view model below is shared across the activity.
     */
    val viewModel: ProductPreparationTimerViewModel by viewModels()
    private val viewModelProduct: ProductPreparationViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_product_preparation_timer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // get parameter
        viewModelProduct.isRemoteStarted = arguments?.getBoolean("BUNDLE_PRODUCT_PREPARATION_REMOTE_STARTED", false) ?: false

        // on remote started product preparation, directly navigate to product preparation
        if (viewModelProduct.isRemoteStarted) {
            // Reuses the finish navigation, so the preparation screen receives true under the same
            // bundle key.
            timerFinished(viewModelProduct.isRemoteStarted)
        }

        // inflate current product
        viewModelProduct.product?.let { initView(it) } ?: run { cancel() }

        // setup observers
        viewModel.progress.observe(viewLifecycleOwner) { progress ->
            if (progress != null && progress > 0L) updateTimer(progress)
        }
        viewModel.finished.observe(viewLifecycleOwner) { finished ->
            if (finished) {
                timerFinished(remoteStarted = false)
                // LiveData redelivers its last value to a new observer, so resetting the flag
                // stops a recreated view from navigating a second time.
                viewModel.finished.value = false
            }
        }
    }

    private fun initView(product: AppProduct) {
        // display current product name, preselect Type and remote started
        context?.let { context ->
            view?.findViewById<TextView>(R.id.textViewPPTimerName)?.text = product.getProductNameToDisplay(
                context,
                listOf(viewModelProduct.preselectType),
                viewModelProduct.isRemoteStarted,

            )
            // display current product image
            val productImage = product.getProductImageToDisplay(
                listOf(viewModelProduct.preselectType),
                viewModelProduct.isRemoteStarted,

            )
            // content URIs are loaded with Glide, other keys as drawable resources
            if (productImage.contains("content://")) {
                // DiskCacheStrategy.DATA keeps the unmodified source data on disk rather than
                // resized results.
                Glide.with(context)
                    .load(Uri.parse(productImage))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(view?.findViewById<ImageView>(R.id.imageViewPPTimerProduct)!!)
            } else {
                view?.findViewById<ImageView>(R.id.imageViewPPTimerProduct)?.setImageResource(
                    getDrawableByKey(resources, productImage) )
            }
        }
        // updateTimer reads this max back to compute elapsed time, and falls back to maxProgress
        // only when the bar is absent.
        view?.findViewById<ProgressBar>(R.id.progressBarPPTimer)?.max = viewModel.maxProgress.toInt()

        // setup buttons listener
        // cancel button
        view?.findViewById<Button>(R.id.buttonPPTimerCancel)?.setOnClickListener {
            cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        val keyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Only a pause while the keyguard is locked cancels the countdown; any other pause leaves
        // it running.
        if (keyguardManager.isKeyguardLocked) cancel()
    }

    /**
     * Passes the countdown destination as the expected current one, so the cancel button, a
     * missing product and a lock-screen pause all share this route.
     */
    private fun cancel() {
        // navigate to origin destination and finish countdown
        findNavController().navigateIfCurrentDestinationCorrect(R.id.action_pop_back_to_origin_dest, R.id.product_preparation_countdown_dest)
    }
    /**
     * The bar shows elapsed time as max minus remaining, so with max 5000 and 1200 left it reads
     * 3800. The label divides by MILLIS_PER_SECOND and rounds up, so a partial second counts as
     * whole. The observer calls this only for values above zero.
     */
    private fun updateTimer(progress: Long) {
        // update progress bar
        view?.findViewById<ProgressBar>(R.id.progressBarPPTimer)?.progress =
            ((view?.findViewById<ProgressBar>(R.id.progressBarPPTimer)?.max?.toLong() ?: viewModel.maxProgress) - progress).toInt()
        // update text view with the remaining seconds, rounded up
        view?.findViewById<TextView>(R.id.textViewPPTimerSeconds)?.text = ceil(progress.toDouble() / ProductPreparationTimerViewModel.MILLIS_PER_SECOND).toInt().toString()
    }
    /**
     * The flag travels under the same key that onViewCreated reads, so the next screen can tell a
     * remote start from a finished countdown.
     */
    private fun timerFinished(remoteStarted: Boolean) {
        // navigate to product preparation after timer finished
        findNavController().navigateIfCurrentDestinationCorrect(R.id.action_product_preparation_dest, R.id.product_preparation_countdown_dest,
            bundleOf("BUNDLE_PRODUCT_PREPARATION_REMOTE_STARTED" to remoteStarted))
    }
}
