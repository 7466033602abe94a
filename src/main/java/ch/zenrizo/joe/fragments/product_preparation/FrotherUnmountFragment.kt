/*
 * Shows a full-screen animation for unmounting the frother and leaves the screen in one of two
 * ways while it is resumed: after a 40-second timeout, or once the connection's progress flow
 * reports an invalid progress. Both exits go through navigateBack, which closes the intake view
 * model's TCP connection before popping back to the origin destination. The button advances the
 * frother unmount view model's step.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentFrotherUnmountBinding
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.FrotherUnmountViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.connection.common.Connection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

@AndroidEntryPoint
class FrotherUnmountFragment : Hilt_FrotherUnmountFragment() {
    private var _binding: FragmentFrotherUnmountBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: FrotherUnmountViewModel by viewModels()

    private val viewModelProcess: ProductIntakeViewModel by viewModels()

    private fun navigateBack() {
        viewModelProcess.forceCloseTCPConnection()
        findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(R.id.action_pop_back_to_origin_dest, R.id.frother_unmount_dest)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFrotherUnmountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references so the fragment does not keep destroyed views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launchWhenResumed {
            // With DISCARD_TIMEOUT at 40_000 ms, the user has 40 seconds before the screen is
            // discarded.
            delay(DISCARD_TIMEOUT)
            navigateBack()
        }

        with(binding.preparationFullScreenProgressView) {
            updateImage(R.raw.joe_animation_frother_unmount)
            setOnButtonClickListener {
                viewModel.nextStep()
            }
            // Passing null removes any cancel action, so the only exits are the button, the
            // timeout and an invalid progress.
            setOnCancelButtonClickListener(null)
        }

        lifecycleScope.launchWhenResumed {
            // Wait for JOE sending an invalid progress
            Connection.frog?.progressStateFlow?.first {
                it != null && it.isInvalid
            }
            navigateBack()
        }
    }

    companion object {
        // 40 seconds
        private const val DISCARD_TIMEOUT = 40_000L
    }
}
