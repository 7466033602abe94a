/*
 * A fragment that shows one page of the product edit grid, backed by a view model shared with the
 * activity and indexed by `page`. It hosts eight card slots (`frames`) and eight overlay slots
 * (`framesA`), and each slot gets its own `ProductCard` child fragment. The overlays stay hidden
 * except while a move animation runs. LiveData observers drive the page: the product list fills
 * the cards and wires their buttons and long-press drag, `moveToDragged` and `moveToOrigin`
 * animate overlays, and `hideAnimations` hides them. Slot coordinates depend on the page's
 * measured width and height, so they are applied in a `view.post` block after layout. Both frame
 * lists are `lateinit` and filled in `onViewCreated`, so the observers and the move methods can
 * only run after that.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipDescription
import android.content.res.Configuration
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.generic.GenericDialogCallback
import ch.zenrizo.joe.fragments.generic.GenericFragmentDialog
import ch.zenrizo.joe.fragments.product_overview_edit.Coordinate.Companion.getCoordinateFromIndex
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard.Companion.initAddButton
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard.Companion.initAnimator
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard.Companion.initButtons
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard.Companion.initFrameSize
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard.Companion.initProduct
import ch.zenrizo.joe.fragments.product_overview_edit.ProductCard.Companion.initVisibility
import ch.zenrizo.joe.fragments.product_settings.view_model.ProductSettingsViewModel
import ch.zenrizo.joe.helpers.navigateIfCurrentDestinationCorrect
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.DBProduct
import allatro.src.shared_model.enums.ProductCellSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProductOverviewPage : Fragment() {
    /**
     * Scoped to the activity, so every page fragment shares one instance; its per-page lists are
     * read here with `page` as the index.
     */
    private val viewModel: ProductOverviewEditViewModel by activityViewModels()
    private val viewModelSettings: ProductSettingsViewModel by activityViewModels()

    /**
     * Visible product cards. The list index is the slot index used by `getCoordinateFromIndex`, by
     * the product list and by `Position.index`.
     */
    lateinit var frames: List<FrameLayout>
    /**
     * Overlay copies of the cards, placed at the same coordinates and kept GONE unless `move` is
     * animating one of them.
     */
    lateinit var framesA: List<FrameLayout>
    /**
     * Page number used to index the view model's per-page LiveData lists; stays 0 when no argument
     * was given.
     */
    var page = 0

    companion object {
        private const val BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE"

        /**
         * Stores the page in the fragment arguments so it survives recreation; `onCreate` reads it
         * back from there.
         */
        fun newInstance(page: Int): ProductOverviewPage {
            val fragment = ProductOverviewPage()
            val args = Bundle()
            args.putInt(BUNDLE_KEY_PAGE, page)
            fragment.arguments = args
            return fragment
        }

        /**
         * 250 ms, used both as the animator duration in `move` and as the wait before
         * `hideAnimations` hides the overlays, so a running move can finish first.
         */
        private const val ANIMATION_DURATION = 250L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to page 0.
        page = arguments?.getInt(BUNDLE_KEY_PAGE, 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_product_overview_edit_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of these lookups defines the slot index, so frame_0 is index 0 and frame_7 is
        // index 7.
        frames = listOf(
            requireView().findViewById(R.id.frame_0),
            requireView().findViewById(R.id.frame_1),
            requireView().findViewById(R.id.frame_2),
            requireView().findViewById(R.id.frame_3),
            requireView().findViewById(R.id.frame_4),
            requireView().findViewById(R.id.frame_5),
            requireView().findViewById(R.id.frame_6),
            requireView().findViewById(R.id.frame_7)
        )
        framesA = listOf(
            requireView().findViewById(R.id.frame_0_a),
            requireView().findViewById(R.id.frame_1_a),
            requireView().findViewById(R.id.frame_2_a),
            requireView().findViewById(R.id.frame_3_a),
            requireView().findViewById(R.id.frame_4_a),
            requireView().findViewById(R.id.frame_5_a),
            requireView().findViewById(R.id.frame_6_a),
            requireView().findViewById(R.id.frame_7_a)
        )

        // Places a fresh `ProductCard` in each of the sixteen frames. `commitAllowingStateLoss`
        // avoids the exception a plain commit throws after state has been saved.
        childFragmentManager.beginTransaction().run {
            setTransition(FragmentTransaction.TRANSIT_NONE)
            for (frame in frames) {
                replace(frame.id, ProductCard())
            }
            for (frame in framesA) {
                replace(frame.id, ProductCard())
            }
            commitAllowingStateLoss()
        }
        // Runs the transaction now rather than on a later main-loop turn, so the cards exist
        // before the observers and the post block call the `ProductCard` init helpers on these
        // frames.
        childFragmentManager.executePendingTransactions()

        // For each slot of this page: a null entry becomes an empty slot with an add button; a
        // product gets resize, remove and edit actions plus a long-press drag. This can run before
        // layout, while the view size is still 0, and the `view.post` block below repeats the
        // visibility, size and product setup.
        viewModel.products[page].observe(viewLifecycleOwner) { products ->

            products.forEachIndexed { index, appProduct ->
                initVisibility(frames[index], appProduct == null, appProduct)
                // An empty slot is sized as ONE_CELL.
                initFrameSize(
                    frames[index],
                    appProduct?.dbProduct?.size ?: ProductCellSize.ONE_CELL.value,
                    view.width,
                    view.height
                )
                initProduct(frames[index], appProduct?.dbProduct)
                if (appProduct != null) {
                    // Shrink and enlarge availability are computed once per emission, so they
                    // reflect the grid as it stood when this list arrived.
                    initButtons(
                        frame = frames[index],
                        shrinkable = viewModel.resizable(
                            position = Position(appProduct.dbProduct.position),
                            larger = false
                        ),
                        enlargeable = viewModel.resizable(
                            position = Position(appProduct.dbProduct.position),
                            larger = true
                        ),
                        resize = {
                            viewModel.updateProductSize(Position(appProduct.dbProduct.position), it)
                        },
                        remove = {
                            viewModel.onRemove(Position(appProduct.dbProduct.position))
                            viewModel.shouldRefreshProducts = false
                        },
                        editAction = {
                            viewModelSettings.product.value = appProduct
                            findNavController().navigateIfCurrentDestinationCorrect(
                                destination = R.id.action_product_settings_dest,
                                current = R.id.product_overview_edit_dest,
                                bundle = Bundle().apply {
                                    this.putInt(
                                        "INTENT_EXTRA_MAINTENANCE_SEND_PRODUCT_ID",
                                        appProduct.dbProduct.uid
                                    )
                                    this.putInt("INTENT_EXTRA_COLOR_BACKGROUND", R.color.orange)
                                }
                            )
                            viewModel.shouldRefreshProducts = true
                        }
                    )
                    updateLongClickListener(frames[index], appProduct.dbProduct)
                } else {
                    // The add action passes this page and the empty slot's index to the rondell
                    // screen, with the order flag set to false.
                    initAddButton(frames[index]) {
                        viewModel.shouldRefreshProducts = false
                        findNavController().navigateIfCurrentDestinationCorrect(
                            destination = R.id.action_rondell_dest,
                            current = R.id.product_overview_edit_dest,
                            bundle = Bundle().apply {
                                this.putBoolean("BUNDLE_RONDELL_IS_ORDER", false)
                                this.putInt("BUNDLE_RONDELL_PAGE", page)
                                this.putInt("BUNDLE_RONDELL_INDEX", index)
                            }
                        )
                    }
                }
                // After every emission each overlay is snapped back onto its card and hidden, so
                // no overlay left over from an animation outlives a list change.
                framesA[index].x = frames[index].x
                framesA[index].y = frames[index].y
                framesA[index].visibility = View.GONE
            }
        }

        /**
         * Useful for the dragging function. It will update the animation position of the moving
         * product to the target frame.
         * Display the product coming from the origin to the targeting position. */
        viewModel.moveToDragged[page].observe(viewLifecycleOwner) { productNeedToMove ->
            productNeedToMove?.forEach { (origin, target) ->
                if (origin != target && viewModel.draggable(target)) {
                    // Starts from the origin slot's grid coordinate on this page. Example: origin
                    // on page 0 and target on page 1 gives `origin.page < target.page`, so x
                    // becomes `-view.width` (off the left edge) while y keeps the row of origin's
                    // slot; origin on page 2 and target on page 1 gives x = `2 * view.width`.
                    val index = origin.index
                    var coordinate =
                        getCoordinateFromIndex(
                            index = index,
                            width = view.width,
                            height = view.height,
                            portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                        )
                    // based on where the origin position is, its either coming from the right or the left
                    if (origin.page > target.page) { // coming from the right
                        coordinate = Coordinate(x = (view.width * 2).toFloat(), y = coordinate.y)
                    } else if (origin.page < target.page) { // coming from the left
                        coordinate = Coordinate(x = -view.width.toFloat(), y = coordinate.y)
                    }
                    // Animates the overlay of the target slot toward the coordinate worked out
                    // above. Pairs whose origin equals the target, or whose target is not
                    // draggable, are skipped.
                    moveToTarget(
                        position = target,
                        coordinate = coordinate,
                        frameLayoutWidth = view.width,
                        frameLayoutHeight = view.height
                    )
                }
            }
        }
        /**
         * Useful for the dragging function. It will update the animation position of the moving
         * product to the origin frame.
         * Display the product coming from the targeting position to the origin. */
        viewModel.moveToOrigin[page].observe(viewLifecycleOwner) { productNeedToMove ->
            productNeedToMove?.forEach { (origin, target) ->
                if (origin != target) {
                    // Sends the target slot's overlay back onto its own card frame; when the
                    // animation ends, the overlay is hidden and the card is restored.
                    moveToOrigin(
                        position = target,
                        frameLayoutWidth = view.width,
                        frameLayoutHeight = view.height
                    )
                }
            }
        }
        /**
         * Hide the animations of this page when requested. */
        viewModel.hideAnimations[page].observe(viewLifecycleOwner) { shouldHide ->
            if (shouldHide) {
                // Only a true value hides anything; false emissions are ignored.
                hideAnimations()
            }
        }

        // Right after the view is created
        // Get the frame layout width and height to know where to place each frame layout
        view.post {
            // Posted so it runs after the page has been laid out and `view.width` and
            // `view.height` hold real values for placing each card and its overlay.
            frames.forEachIndexed { index, frame ->
                val coordinate = getCoordinateFromIndex(
                    index = index,
                    width = view.width,
                    height = view.height,
                    portrait = view.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                )

                frame.x = coordinate.x
                frame.y = coordinate.y
                framesA[index].x = coordinate.x
                framesA[index].y = coordinate.y

                // Update product
                val appProduct: AppProduct? = viewModel.products[page].value?.getOrNull(index)
                initVisibility(frames[index], appProduct == null, appProduct)
                initFrameSize(
                    frame,
                    appProduct?.dbProduct?.size ?: ProductCellSize.ONE_CELL.value,
                    view.width,
                    view.height
                )
                initProduct(
                    frame,
                    appProduct?.dbProduct
                )
                // Prepares the overlay with this slot's product and the page size, ready for a
                // later `move`.
                initAnimator(
                    frameA = framesA[index],
                    product = appProduct,
                    width = view.width,
                    height = view.height,
                    editViewModel = viewModel
                )
                framesA[index].visibility = View.GONE
            }
        }
    }

    /**
     * Returns the height set in the layout params, not a measured height.
     */
    fun getFrameHeight(index: Int): Int {
        return frames[index].layoutParams.height
    }

    /**
     * Shows a yes/no confirmation dialog in the activity's fragment manager; only the right option
     * ("yes") removes the product at `position`, and the left option just closes the dialog.
     */
    private fun askRemoveProduct(position: Position) {
        activity?.let { fragmentActivity ->
            GenericFragmentDialog.newInstance(
                rightOptionColor = R.color.red,
                leftOptionText = getString(R.string.joe_general_no),
                rightOptionText = getString(R.string.joe_general_yes),
                description = getString(R.string.joe_idle_edit_alert_remove_description),
                background = R.drawable.rounded_bg_orange,
                leftOptionColor = null,
                title = "").apply { setListener(object : GenericDialogCallback {
                    override fun onRightOptionClicked() {
                        viewModel.onRemove(position)
                    }

                    override fun onLeftOptionClicked() {   // No action, just hide the dialog
                    }

                }) }
                .show(fragmentActivity.supportFragmentManager, "genericFragment")
        }
    }

    /**
     * This function adds a long click listener on card. */
    internal fun updateLongClickListener(frame: FrameLayout, product: DBProduct) {
        // The position is captured when the listener is set; each product emission sets a new
        // listener with the current position.
        val target = Position(product.position)
        // Always consumes the long press. For a draggable product, it records the dragged
        // position, starts a system drag, hides the card so only the drag shadow shows, and
        // returns whether the drag started.
        frame.setOnLongClickListener { view ->
            // check whether the product is movable
            if (viewModel.draggable(target)) {
                // start drag and drop
                viewModel.currentlyDragged = target
                val isDragged = startDragAndDrop(frame, target.index)
                hideFrameWhenItIsMoving(target, true)
                isDragged
            } else {
                true
            }
        }
    }

    private fun startDragAndDrop(frame: FrameLayout, index: Int): Boolean {
        // The clip carries the slot index as plain text, tagged with a plain-text MIME type.
        val clipData = ClipData(
            ClipDescription(
                "label",
                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            ),
            ClipData.Item(index.toString())
        )

        val dragShadowBuilder = View.DragShadowBuilder(frame)
        // API 24 and up use `startDragAndDrop`; older versions use the deprecated `startDrag` with
        // the same arguments.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            frame.startDragAndDrop(clipData, dragShadowBuilder, null, 0)
        else
            @Suppress("DEPRECATION")
            frame.startDrag(clipData, dragShadowBuilder, null, 0)
    }

    /**
     * This function will move product from the origin to the target or vice versa. */
    internal fun move(
        position: Position,
        coordinate: Coordinate,
        frameLayoutWidth: Int,
        frameLayoutHeight: Int,
        onAnimationEnd: () -> Unit
    ): ObjectAnimator {
        // Uses the overlay of `position.index`, but reads the product from the list of
        // `position.page`. `get` throws for an index beyond the list, while a list not loaded yet
        // gives a null product.
        val frame: FrameLayout = framesA[position.index]
        hideFrameWhenItIsMoving(position, true)
        val appProduct: AppProduct? = viewModel.products[position.page].value?.get(position.index)
        initAnimator(
            frameA = frame,
            product = appProduct,
            width = frameLayoutWidth,
            height = frameLayoutHeight,
            editViewModel = viewModel
        )
        // The path starts at the overlay's x and y as they stand after `initAnimator` and runs in
        // a straight line to `coordinate`.
        val path = Path().apply {
            moveTo(frame.x, frame.y)
            lineTo(coordinate.x, coordinate.y)
        }

        // Animates View.X and View.Y together along the path. With auto-cancel on, a new animator
        // on the same overlay and properties cancels this one, and the Android animator still
        // calls `onAnimationEnd` after a cancel, so the callback runs either way.
        val animator = ObjectAnimator.ofFloat(frame, View.X, View.Y, path).apply {
            duration = ANIMATION_DURATION
            setAutoCancel(true)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    onAnimationEnd.invoke()
                }

                override fun onAnimationStart(animation: Animator?) {
                    // The overlay only becomes visible once the animation actually starts, and the
                    // card is hidden again at that point so the product never shows twice.
                    framesA[position.index].visibility = View.VISIBLE
                    hideFrameWhenItIsMoving(position, true)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
        }
        animator.start()
        return animator
    }

    /**
     * Hiding both hides the card and shrinks it to NO_PRODUCT size. Showing restores the product's
     * size, or ONE_CELL when the slot is empty. A missing view gives sizes of 0.
     */
    internal fun hideFrameWhenItIsMoving(position: Position, hide: Boolean) {
        initVisibility(frames[position.index], hide)
        if (hide) {
            initFrameSize(
                frames[position.index],
                ProductCellSize.NO_PRODUCT.value,
                view?.width ?: 0,
                view?.height ?: 0
            )
        } else {
            val appProduct: AppProduct? = viewModel.products[position.page].value?.get(position.index)
            initFrameSize(
                frames[position.index],
                appProduct?.dbProduct?.size ?: ProductCellSize.ONE_CELL.value,
                view?.width ?: 0,
                view?.height ?: 0
            )
        }
    }

    /**
     * Move the animation to a product coming from a targeting position */
    private fun moveToTarget(
        position: Position,
        coordinate: Coordinate,
        frameLayoutWidth: Int,
        frameLayoutHeight: Int
    ) {
        // `launchWhenResumed` suspends until the fragment is resumed, so a page that is not
        // resumed starts its animation only once it is.
        lifecycleScope.launchWhenResumed {
            move(position, coordinate, frameLayoutWidth, frameLayoutHeight) {}
        }
    }

    /**
     * Move the animation to a product coming from a origin position */
    private fun moveToOrigin(
        position: Position,
        frameLayoutWidth: Int,
        frameLayoutHeight: Int
    ) {
        // The destination is the card frame's current coordinate for this slot.
        lifecycleScope.launchWhenResumed {
            move(
                position = position,
                coordinate = Coordinate(frames[position.index]),
                frameLayoutWidth = frameLayoutWidth,
                frameLayoutHeight = frameLayoutHeight,
                onAnimationEnd = {
                    framesA[position.index].visibility = View.GONE
                    hideFrameWhenItIsMoving(position, false)
                }
            )
        }
    }

    /**
     * Hide all the potential visible animations on the targeting page. */
    private fun hideAnimations() {
        // The wait runs on the IO dispatcher. The nested `launchWhenResumed` is started on
        // `lifecycleScope` itself, so the visibility changes run on its main-thread dispatcher and
        // only while the fragment is resumed.
        lifecycleScope.launch(Dispatchers.IO) {
            // delay before hiding the animations
            delay(ANIMATION_DURATION)
            lifecycleScope.launchWhenResumed {
                framesA.forEach { frame ->
                    frame.visibility = View.GONE
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the page into the saved state under the same key the arguments use.
        outState.putInt(BUNDLE_KEY_PAGE, page)
    }
}
