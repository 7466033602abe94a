/*
 * Provides a base fragment for product preparation screens that inflates the shared preparation
 * layout and drives its full-screen progress view. Subclasses supply the two view models and the
 * navigation destinations. The sweet foam step and back navigation share the intake view model's
 * isFakeSweetFoamShown flag. The sweet foam step sets this flag so it cannot be shown twice, and
 * every pop clears it.
 */
package ch.zenrizo.joe.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentProductPreparationBinding
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.getStringByKey
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import allatro.src.connection.enums.ProgressState
import allatro.src.shared_model.StateArgument
import allatro.src.shared_model.interfaces.PreselectArgument

abstract class BasePreparationFragment : Fragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView and is null outside that
     * window, which is why every access uses safe calls.
     */
    protected var _binding: FragmentProductPreparationBinding? = null

    protected abstract fun getProductViewModel(): ProductViewModel
    protected abstract fun getProductIntakeViewModel(): ProductIntakeViewModel
    protected abstract fun backToOriginDest(): Int
    protected abstract fun getCurrentDestination(): Int

    protected val binding get() = _binding

    /**
     * Public accessor for code outside the subclasses; it returns null once the view is destroyed.
     */
    fun binding(): FragmentProductPreparationBinding? = binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProductPreparationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The default target is evaluated on each call, so the subclass's backToOriginDest decides
     * where a call without arguments goes.
     */
    fun popBackStack(destination: Int = backToOriginDest()) {
        val productIntakeViewModel = getProductIntakeViewModel()
        // The flag is cleared before leaving so a later visit can show the sweet foam step again,
        // and the connection is closed at once rather than after navigation.
        productIntakeViewModel.isFakeSweetFoamShown = false
        productIntakeViewModel.forceCloseTCPConnection()
        // The controller is looked up now but used only once the fragment is resumed; with no
        // activity it is null and nothing navigates.
        val navController = activity?.findNavController(R.id.my_nav_host_fragment)
        lifecycleScope.launchWhenResumed {
            navController?.navigateIfCurrentDestinationCorrect(destination, getCurrentDestination())
        }
    }

    fun showSweetFoam(stateArgument: StateArgument?, mountNeeded: Boolean, onNextClick: () -> Unit) {
        val productIntakeViewModel = getProductIntakeViewModel()
        // The flag is set before the view is filled, so a repeated call in between is ignored as
        // well.
        if (productIntakeViewModel.isFakeSweetFoamShown) return
        productIntakeViewModel.isFakeSweetFoamShown = true
        binding?.preparationFullScreenProgressView?.apply {
            // The view updates run only while the fragment has a view.
            view?.let {
                updateImage(if (mountNeeded) R.raw.joe_animation_frother_mount else R.raw.joe_animation_frother_unmount)
                updateLogo(null)
                // The description is looked up by the state argument's title key; a null argument
                // or title passes null.
                updateDescription(stateArgument?.title?.let { title -> resources.getStringByKey(title) })
                updateTitle(R.string.joe_394)
                setOnButtonClickListener {
                    // The callback runs before the flag is cleared, so code inside onNextClick
                    // still sees the step as shown.
                    onNextClick.invoke()
                    productIntakeViewModel.isFakeSweetFoamShown = false
                }
                setOnCancelButtonClickListener(null)
            }
        }
        showFullScreenContainer()
    }

    fun updatePreparationFullScreenProgressView(
        imageDrawable: Int,
        title: Int? = null,
        description: Int?,
        nextButtonClick: () -> Unit
    ) {
        // Unlike showSweetFoam, this waits until the fragment is resumed and leaves the sweet foam
        // flag alone. A null title skips updateTitle, so the earlier title stays.
        lifecycleScope.launchWhenResumed {
            binding?.preparationFullScreenProgressView?.apply {
                view?.let {
                    updateImage(imageDrawable)
                    updateLogo(null)
                    title?.let { updateTitle(it) }
                    updateDescription(description)
                    setOnButtonClickListener {
                        nextButtonClick.invoke()
                    }
                    setOnCancelButtonClickListener(null)
                }
            }
            showFullScreenContainer()
        }
    }

    @MainThread
    private fun showFullScreenContainer() {
        binding?.preparationFullScreenProgressView?.isVisible = true
    }

    fun checkFakeSweetFoamAndPopBackStack() {
        // With the fake sweet foam item preselected, leaving shows the unmount screen once, with
        // popBackStack as its button action. If that screen was already shown, the fragment pops
        // at once.
        if (getProductViewModel().preselectType.contains(PreselectArgument.FAKE_SWEET_FOAM_ITEM)) {
            if (getProductIntakeViewModel().isFakeSweetFoamShown) {
                popBackStack()
            } else {
                showSweetFoam(unMountSyrupStateArgument, false) { popBackStack() }
            }
        } else {
            popBackStack()
        }
    }

    companion object {
        private const val MOUNT_STRING_NAME_VALUE = "400"
        private const val UNMOUNT_STRING_NAME_VALUE = "401"

        /**
         * Shared companion instances; checkFakeSweetFoamAndPopBackStack passes the unmount one to
         * showSweetFoam.
         */
        val unMountSyrupStateArgument =
            StateArgument(
                ProgressState.REMOVE_SIRUP_CONTAINER.stringCodeValue,
                "",
                UNMOUNT_STRING_NAME_VALUE,
                null,
                null,
                null,
                null,
                null
            )
        val mountSyrupStateArgument =
            StateArgument(
                ProgressState.MOUNT_SIRUP_CONTAINER.stringCodeValue,
                "",
                MOUNT_STRING_NAME_VALUE,
                null,
                null,
                null,
                null,
                null
            )
    }
}
