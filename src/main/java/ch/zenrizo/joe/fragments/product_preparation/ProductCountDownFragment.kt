/*
 * Shows a product card with a countdown and moves on to the product intake screen when the
 * countdown ends, the start button is tapped or the product was started remotely. onViewCreated
 * reads the product from the activity-shared ProductViewModel and fills the card. A coroutine then
 * reads the water unit and the countdown duration from ProductIntakeViewModel flows, starts a
 * CountDownTimer and builds the list adapter. The timer field is shared by
 * startPreparationWithTimer, the adapter's restart callback and cancelTimer. Aborting pops back to
 * the origin, and every navigation names the countdown destination as the expected current one.
 */
package ch.zenrizo.joe.fragments.product_preparation

import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ch.zenrizo.joe.R
import ch.zenrizo.joe.databinding.FragmentProductPreparationBinding
import ch.zenrizo.joe.fragments.product_preparation.adapter.ProductCountDownFragmentAdapter
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel
import ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.model.product.AppProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import allatro.src.shared_helpers.WaterUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.ceil

@AndroidEntryPoint
class ProductCountDownFragment : Hilt_ProductCountDownFragment() {
    /**
     * Scoped to the activity, so the product, preselect type and remote-start flag come from the
     * screens before this one.
     */
    private val viewModelProduct by activityViewModels<ProductViewModel>()
    private val viewModelPreparation by viewModels<ProductIntakeViewModel>()
    private var _binding: FragmentProductPreparationBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    private var adapter: ProductCountDownFragmentAdapter? = null
    /**
     * Holds the most recently started timer so cancelTimer can stop it, and is overwritten on
     * every start.
     */
    private var timer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProductPreparationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a running timer from calling onFinish, and so navigating, after
        // the fragment is destroyed.
        cancelTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMenu()

        // A remotely started product skips the countdown. The setup below still runs, but starts
        // no timer for it.
        if (viewModelProduct.isRemoteStarted) {
            proceedToProductIntake()
        }

        viewModelProduct.product?.let { product ->
            initView(product)
            lifecycleScope.launch {
                // first() suspends until the flow emits and takes only that value, so later unit
                // changes are not picked up.
                val appUnit = viewModelPreparation.unitsFlow.first()

                setUpManualButtonPreparation()
                // A duration of -1 means no countdown is shown
                val countDownDuration =
                    if (viewModelPreparation.countdownDurationFlow.first() == -1) {
                        // With no countdown, null goes to the adapter, which makes its restart
                        // callback do nothing.
                        binding.productPreparation.isGone = true
                        null
                    } else {
                        // The flow is collected again here, and this second value is the one used
                        // for the timer and the adapter.
                        val countDownDuration = viewModelPreparation.countdownDurationFlow.first()
                        // A remotely started product has already navigated away, so only the
                        // duration is kept for the adapter.
                        if (!viewModelProduct.isRemoteStarted) startPreparationWithTimer(countDownDuration)
                        countDownDuration
                    }
                initAdapter(product, countDownDuration, appUnit)
            }
        } ?: run {
            // Without a product there is nothing to prepare, so the screen pops back to its
            // origin.
            cancel()
        }

        viewModelPreparation.changed.observe(viewLifecycleOwner) {
            // The adapter is built inside the coroutine, so a change that arrives earlier is
            // dropped. Null positions are ignored.
            it?.let { adapter?.notifyItemChanged(it) }
        }
    }

    private fun initView(product: AppProduct) {
        context?.apply {
            binding.itemCard.textViewItemName.text = product.getProductNameToDisplay(
                this,
                viewModelProduct.preselectType,
                viewModelProduct.isRemoteStarted
            )
            val productImage = product.getProductImageToDisplay(
                viewModelProduct.preselectType,
                viewModelProduct.isRemoteStarted
            )
            // A content URI is loaded through Glide with its source data cached on disk. Any other
            // string is treated as a drawable resource key.
            if (productImage.contains("content://")) {
                Glide.with(this)
                    .load(Uri.parse(productImage))
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(binding.itemCard.imageItemProduct)
            } else {
                binding.itemCard.imageItemProduct.setImageResource(
                    this@ProductCountDownFragment.resources.getDrawableByKey(productImage)
                )
            }
        }
    }

    private fun initAdapter(product: AppProduct, countDownDuration: Int?, appUnit: WaterUnit) {
        // The callback restarts the countdown from its full duration. For example, with a duration
        // of 5 it cancels the old timer and counts down from 5 seconds again.
        adapter = ProductCountDownFragmentAdapter(appUnit) {
            countDownDuration?.let {
                cancelTimer()
                startPreparationWithTimer(it)
            }
        }.also {
            it.setData(product)
        }
        binding.progressRecycler.adapter = adapter
        binding.progressRecycler.layoutManager = LinearLayoutManager(context)
    }

    private fun cancel() {
        // The abort action pops back to the origin, with the countdown screen given as the
        // expected current destination.
        findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
            R.id.action_pop_back_to_origin_dest,
            R.id.product_preparation_countdown_dest
        )
    }

    /**
     * Only cancels the timer. The field keeps the cancelled instance, and the call returns null
     * when no timer was ever started.
     */
    internal fun cancelTimer() = timer?.run {
        cancel()
    }

    private fun setUpManualButtonPreparation() {
        binding.itemCard.ivStartPreparation.visibility = View.VISIBLE

        binding.itemCard.ivStartPreparation.setOnClickListener {
            proceedToProductIntake()
        }
    }

    private fun proceedToProductIntake() {
        // Cancelled first, so a tap on the button during a countdown cannot later trigger a second
        // navigation from onFinish.
        cancelTimer()
        viewModelProduct.product?.saveArguments()
        findNavControllerOrNull()?.navigateIfCurrentDestinationCorrect(
            R.id.action_product_intake_destination,
            R.id.product_preparation_countdown_dest
        )
    }

    private fun setupMenu() {
        // Tied to the view lifecycle with RESUMED, so the abort item is shown only while this view
        // is resumed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.toolbar_menu, menu)
            }

            // Every item id is reported as handled, but only the abort item does anything.
            override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
                R.id.toolbar_abort -> {
                    cancel()
                    true
                }
                else -> true
            }

            override fun onPrepareMenu(menu: Menu) {
                menu.findItem(R.id.toolbar_abort).apply {
                    isVisible = true
                    context?.let { context ->
                        title = SpannableString(title.toString()).apply {
                            setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.generic_cockpit
                                    )
                                ),
                                0,
                                length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    internal fun startPreparationWithTimer(countDownDuration: Int) {
        // The duration is in seconds. For example, 5 gives a 5000 ms timer that ticks about every
        // 1000 ms.
        timer = object : CountDownTimer(countDownDuration * MILLIS_PER_SECOND, COUNT_DOWN_INTERVAL.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvProductPreparation.text =
                    context?.resources?.getString(
                        R.string.joe_countDown_productStartIn,
                        ceil((millisUntilFinished / MILLIS_PER_SECOND.toDouble())).toInt().toString()
                    )
            }

            override fun onFinish() {
                // Finishing the countdown takes the same path as tapping the start button.
                proceedToProductIntake()
            }
        }.start()
    }

    companion object {
        const val MILLIS_PER_SECOND: Long = 1000
        const val COUNT_DOWN_INTERVAL: Int = 1000
    }
}
