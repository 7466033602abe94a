/*
 * Shows a full-screen prompt before a product's countdown and decides whether the user must place
 * or remove a cup first. On start, the fragment passes the view model the shared remote-start flag
 * and three callbacks: leave the screen, go to the countdown, or check a status. Each status is
 * checked against the kind of the shared product, which either updates the prompt or moves on.
 * Pressing the screen's button also moves on, and a 20-second timer pops back if the screen stays
 * open. The binding is valid only between onCreateView and onDestroyView.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentCoffeeEyeBinding
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.CoffeeEyeViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import ch.zenrizo.joe.model.product.AppProduct
import allatro.src.connection.common.Status
import allatro.src.shared_model.product.Product
import kotlinx.coroutines.delay

class CoffeeEyeFragment : Fragment() {
    // region Properties
    private var _binding: FragmentCoffeeEyeBinding? = null

    /**
     * Throws if read after onDestroyView or before onCreateView, so callbacks must only touch it
     * while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the product and remote-start flag are shared with the other
     * preparation screens.
     */
    private val viewModelProduct: ProductViewModel by activityViewModels()

    private val viewModel: CoffeeEyeViewModel by viewModels()
    // endregion

    // region Methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCoffeeEyeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop() in onStop, so the callbacks only run while the fragment is started.
        viewModel.start(
            viewModelProduct.isRemoteStarted,
            { cancel() },
            { continueToCountdown() },
            { status -> checkStatus(status, viewModelProduct.product) },
        )
    }

    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            preparationFullScreenProgressView.setOnButtonClickListener { continueToCountdown() }
            preparationFullScreenProgressView.setOnCancelButtonClickListener(null)
        }

        // Leave the screen if nothing happened within the timeout
        lifecycleScope.launchWhenResumed {
            delay(DISCARD_TIMEOUT)
            cancel()
        }
    }

    private fun cancel() {
        findNavControllerOrNull()?.popBackStack()
    }

    private fun checkStatus(status: Status?, product: AppProduct?) {
        // Without a status or a product there is nothing to check, so the screen is left.
        if (status == null || product == null) {
            cancel()
        } else {
            // A null cup flag matches neither this test nor the true test below, so it falls
            // through to the countdown.
            if (status.coffeeEyeCupDetected == false && setOf(
                    Product.ProductGroup.C, Product.ProductGroup.P, Product.ProductGroup.T
                ).contains(product.xmlProduct.productKind)
            ) {
                binding.preparationFullScreenProgressView.run {
                    updateImage(R.raw.joe_animation_coffee_eye_place)
                    updateDescription(R.string.joe_404)
                }
            } else if (status.coffeeEyeCupDetected == true && setOf(
                    Product.ProductGroup.CM, Product.ProductGroup.M, Product.ProductGroup.TM
                ).contains(product.xmlProduct.productKind)
            ) {
                binding.preparationFullScreenProgressView.run {
                    updateImage(R.raw.joe_animation_coffee_eye_remove)
                    updateDescription(R.string.joe_405)
                }
            } else {
                // For example, a detected cup with kind C, or no cup with kind M, needs no prompt
                // and proceeds.
                continueToCountdown()
            }
        }
    }

    private fun continueToCountdown() {
        findNavControllerOrNull()?.navigateSafely(R.id.action_product_preparation_countdown_dest)
    }
    // endregion

    companion object {
        // region Constants
        private const val DISCARD_TIMEOUT = 20 * 1000L
        // endregion
    }
}
