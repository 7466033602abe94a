/*
 * A card for one product in the product overview editor. The fragment only inflates the card
 * layout, and the companion object's static helpers set up any card frame that has already been
 * inflated. initProduct fills the name text and loads the image once layout has happened.
 * initVisibility switches between the product's controls and the add button, and initPreselectIcon
 * places and sizes the preselection icon after global layout. initFrameSize sizes the frame from
 * its cell size and orientation, and initButtons wires the click callbacks. initAnimator runs
 * initProduct, initVisibility, initButtons and initFrameSize in that order, and the shared DEBUG
 * flag changes the text, its visibility and the background.
 */
package ch.zenrizo.joe.fragments.product_overview_edit

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ch.zenrizo.joe.R
import ch.zenrizo.joe.helpers.getPictureResId
import ch.zenrizo.joe.model.enums.PreselectType
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.room.DBProduct
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import allatro.src.shared_model.enums.ProductCellSize

/**
 * The instance side does nothing beyond inflating the layout; all card state lives in the views
 * that the companion helpers are given.
 */
class ProductCard : Fragment() {

    companion object {
        //the max number of characters of the product name displayed on a product card
        private const val MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN = 12

        //the max number of characters of the product name displayed on a big product card (four cells and more)
        private const val MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN_BIG_PRODUCTS = 25

        /**
         * Icon sizes in dp chosen by getPreselectIconSizeInDp: 60 for eight-cell portrait, 40 for
         * eight-cell landscape and four-cell cards, 25 otherwise.
         */
        private const val SIZE_PRESELECT_ICON_BIGGEST_IN_DP = 60f
        private const val SIZE_PRESELECT_ICON_BIG_IN_DP = 40f
        private const val SIZE_PRESELECT_ICON_NORMAL_IN_DP = 25f
        /**
         * Fractions of the card width returned by getSpeedIconLeftMarginPercentage; its TWO_CELLS
         * branch returns the constants named 2x2.
         */
        private const val SPEED_ICON_PERCENTAGE_LEFT_MARGIN = 0.2f
        private const val SPEED_ICON_PERCENTAGE_LEFT_MARGIN_2x2_PORTRAIT = 0.3f
        private const val SPEED_ICON_PERCENTAGE_LEFT_MARGIN_2x2_LANDSCAPE = 0f
        private const val SPEED_ICON_PERCENTAGE_LEFT_MARGIN_4x2_PORTRAIT = 0f
        private const val SPEED_ICON_PERCENTAGE_LEFT_MARGIN_4x2_LANDSCAPE = 0.3f
        /**
         * Fractions of the card width returned by getPreselectIconLeftMarginPercentage;
         * initPreselectIcon multiplies one by the frame width to get the x of the icon's center.
         */
        private const val PRESELECT_PERCENTAGE_LEFT_MARGIN = 0.4f
        private const val PRESELECT_PERCENTAGE_LEFT_MARGIN_4x2_PORTRAIT = 0.35f
        private const val PRESELECT_PERCENTAGE_LEFT_MARGIN_4x2_LANDSCAPE = 0.45f
        private const val PRESELECT_PERCENTAGE_LEFT_MARGIN_2x1_PORTRAIT = 0.45f
        private const val PRESELECT_PERCENTAGE_LEFT_MARGIN_2x1_LANDSCAPE = 0.35f

        /**
         * Mutable process-wide flag read by several helpers: when true, the card text shows the
         * product position, the text stays visible even when the card is hidden, and initAnimator
         * paints a red-brown background.
         */
        var DEBUG = false

        /**
         * Initialize the product card object
         * @param product the product you want to init the view for, if null
         * the view will be set on empty mode
         */
        fun initProduct(frame : FrameLayout, product: DBProduct?) {
            // Large means any size value at least FOUR_CELLS.value, and a null product is never
            // large.
            val isLargeProduct = (product != null && product.size >= ProductCellSize.FOUR_CELLS.value)
            // With a null product the text size is left as it is and the 12-character limit is
            // used; otherwise the text size is set in pixels from a dimension resource.
            val maxNumberOfCharactersShown = if(product == null) {
                MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN
            } else if(isLargeProduct) {
                val dimensionInPixel = frame.context.resources.getDimensionPixelSize(R.dimen.product_adapter_text_size_big)
                frame.findViewById<TextView>(R.id.product_item_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionInPixel.toFloat())
                MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN_BIG_PRODUCTS
            } else {
                val dimensionInPixel = frame.context.resources.getDimensionPixelSize(R.dimen.product_adapter_text_size)
                frame.findViewById<TextView>(R.id.product_item_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionInPixel.toFloat())
                MAX_NUMBER_OF_CHARACTERS_IN_PRODUCT_NAME_SHOWN
            }

            frame.findViewById<TextView>(R.id.product_item_text)?.apply {
                text = if(DEBUG) {
                    // In DEBUG mode a null product shows the text "null", because Kotlin's
                    // toString on a null receiver returns that string.
                    product?.position.toString()
                } else {
                    // The name is asked for with only NONE_ITEM as the preselect list, and a null
                    // product gives an empty name.
                    val productName = product?.getProductName(frame.context, listOf(PreselectType.NONE_ITEM)) ?: ""
                    // Names over the limit are cut and get "..." added: a 15-character name on a
                    // normal card becomes its first 12 characters plus "...", while on a large
                    // card it stays whole because the limit is 25.
                    if(productName.length > maxNumberOfCharactersShown) {
                        "${productName.subSequence(0, maxNumberOfCharactersShown)}..."
                    } else {
                        productName
                    }
                }
            }

            // The image step is skipped when the layout has no product image view.
            if(frame.findViewById<ImageView>(R.id.product_item_image) != null) {
                //wait that the view is setup before setting the image to it
                frame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        frameParam: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener removes itself first, so it sets the image only once for
                        // each initProduct call.
                        frameParam.removeOnLayoutChangeListener(this)
                        // A null or empty customImage means a built-in picture resource is used
                        // instead of a URI.
                        if (product?.customImage.isNullOrEmpty()) {
                            // With a null product and no custom image, the current image is left
                            // unchanged.
                            if (product != null) {
                                val img = frame.context.resources.getPictureResId(
                                    product.getProductImageString()
                                )
                                // Any Glide request still pending on this view is cleared, so an
                                // earlier custom-image load cannot replace the resource image
                                // after it is set.
                                Glide.with(frame.context).clear(frameParam.findViewById<ImageView>(R.id.product_item_image))
                                frameParam.findViewById<ImageView>(R.id.product_item_image)
                                    .setImageResource(img)
                            }
                        } else {
                            // The custom image string is parsed as a URI and loaded by Glide,
                            // scaled with fitCenter, with the fetched source data cached on disk.
                            val imgUri = Uri.parse(product?.customImage)
                            Glide
                                .with(frame.context)
                                .load(imgUri)
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(frameParam.findViewById(R.id.product_item_image))
                        }
                    }
                })
            }
        }

        /**
         * update the visibility for the current product frame (hide product with background to show the add button)
         * @param hide Whether or not the add button is showed. if yes the product need to be hidden
         */
        fun initVisibility(frame: View, hide: Boolean, appProduct: AppProduct? = null) {
            // The two visibilities are always opposite: hiding the product shows the add button
            // and its dashed border, and the reverse.
            val productVisibility = if(hide) View.GONE else View.VISIBLE
            val addVisibility = if(hide) View.VISIBLE else View.GONE

            // The text ignores hiding in DEBUG mode, so position numbers stay readable on empty
            // cards.
            frame.findViewById<TextView>(R.id.product_item_text)?.visibility = if(!DEBUG) productVisibility else View.VISIBLE
            frame.findViewById<ImageView>(R.id.product_item_image)?.visibility = productVisibility
            frame.findViewById<ImageView>(R.id.product_card_larger)?.visibility = productVisibility
            frame.findViewById<ImageView>(R.id.product_card_smaller)?.visibility = productVisibility
            frame.findViewById<ImageView>(R.id.product_card_delete)?.visibility = productVisibility
            frame.findViewById<ImageView>(R.id.product_item_gradient)?.visibility = productVisibility
            frame.findViewById<ImageView>(R.id.product_card_edit)?.visibility = productVisibility

            frame.findViewById<ImageView>(R.id.product_card_add)?.visibility = addVisibility
            frame.findViewById<ImageView>(R.id.product_card_dashed_border)?.visibility = addVisibility


            // The preselect icon is only set up for a visible card with an AppProduct; every other
            // case hides it.
            if(appProduct != null && productVisibility == View.VISIBLE) {
                initPreselectIcon(frame, appProduct)
            } else {
                hidePreselectIcon(frame);
            }
        }

        /**
         * init the preselection icon view
         */
        fun initPreselectIcon(frame: View, appProduct: AppProduct) {
            // Products without preselection support get the icon hidden right away, without
            // waiting for layout.
            if (appProduct.xmlProduct.isPreselectionSupported()) {
                // The listener stays registered until the frame has a non-zero measured width and
                // height, because the icon's x position depends on the frame width.
                frame.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if(frame.measuredHeight > 0 && frame.measuredWidth > 0) {
                            frame.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            // Only the first current preselect type is shown, and NONE_ITEM is
                            // used when the list is empty.
                            val productPreselectType = (appProduct.currentMultiplePreselectTypes.firstOrNull() ?: PreselectType.NONE_ITEM)
                            val orientation = frame.context.resources.configuration.orientation
                            val preselectIconSizeInDp = getPreselectIconSizeInDp(appProduct.dbProduct.size, orientation)
                            // The dp to pixel conversion uses the display density and truncates
                            // toward zero.
                            val preselectIconSizeInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                preselectIconSizeInDp, frame.context.resources.displayMetrics).toInt()
                            // The padding in dp comes from the preselect type, the cell size and
                            // the orientation, and is converted to pixels the same way as the
                            // size.
                            val preselectIconPaddingInDp = PreselectType.getPaddingInDp(productPreselectType, appProduct.dbProduct.size, orientation)
                            val preselectIconPaddingInPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                preselectIconPaddingInDp, frame.context.resources.displayMetrics).toInt()

                            // The icon gets a square size and even padding, then requestLayout
                            // makes the new layout params take effect.
                            frame.findViewById<ImageView>(R.id.product_preselect_image).layoutParams.height = preselectIconSizeInPixel
                            frame.findViewById<ImageView>(R.id.product_preselect_image).layoutParams.width = preselectIconSizeInPixel
                            frame.findViewById<ImageView>(R.id.product_preselect_image).setPadding(
                                preselectIconPaddingInPixel, preselectIconPaddingInPixel,
                                preselectIconPaddingInPixel, preselectIconPaddingInPixel)
                            frame.findViewById<ImageView>(R.id.product_preselect_image).requestLayout();

                            val widthFrame = frame.width.toFloat()
                            // The icon is centered on a fraction of the frame width. Example: a
                            // 400 px wide TWO_CELLS portrait card uses 0.45, giving 180; a 25 dp
                            // icon at density 2 is 50 px, so x = 180 - 25 = 155. Halving the pixel
                            // size is integer division.
                            frame.findViewById<ImageView>(R.id.product_preselect_image).x =
                                (widthFrame * getPreselectIconLeftMarginPercentage(appProduct.dbProduct.size, frame.context.resources.configuration.orientation))-(preselectIconSizeInPixel/2)


                            // NONE_ITEM is never shown; any other type is shown only if the
                            // product supports that type's preselect argument.
                            val showPreselectIcon = if (productPreselectType == PreselectType.NONE_ITEM) {
                                false
                            } else {
                                appProduct.xmlProduct.isPreselectionSupported(productPreselectType.toPreselectArgument())
                            }

                            updatePreselectImage(frame.context, showPreselectIcon, frame.findViewById<ImageView>(R.id.product_preselect_image),
                                productPreselectType.drawable, productPreselectType.backgroundCircle)
                        }
                    }
                })
            } else {
                hidePreselectIcon(frame)
            }
        }

        /**
         * Safe on layouts without the preselect image, because the lookup is null-checked.
         */
        fun hidePreselectIcon(frame: View) {
            frame.findViewById<ImageView>(R.id.product_preselect_image)?.visibility = View.GONE
        }

        /**
         * Only TWO_CELLS and EIGHT_CELLS depend on orientation; every other size, including
         * unknown values, gets 0.4.
         */
        internal fun getPreselectIconLeftMarginPercentage(productSize: Int, orientation: Int) : Float {
            return if(productSize == ProductCellSize.TWO_CELLS.value) {
                 if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    PRESELECT_PERCENTAGE_LEFT_MARGIN_2x1_PORTRAIT
                } else {
                    PRESELECT_PERCENTAGE_LEFT_MARGIN_2x1_LANDSCAPE
                }
            } else if(productSize == ProductCellSize.EIGHT_CELLS.value) {
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    PRESELECT_PERCENTAGE_LEFT_MARGIN_4x2_PORTRAIT
                } else {
                    PRESELECT_PERCENTAGE_LEFT_MARGIN_4x2_LANDSCAPE
                }
            } else {
                PRESELECT_PERCENTAGE_LEFT_MARGIN
            }
        }

        /**
         * Same shape as the preselect margin lookup, but it returns the speed icon fractions;
         * sizes other than EIGHT_CELLS and TWO_CELLS get 0.2.
         */
        fun getSpeedIconLeftMarginPercentage(productSize: Int, orientation: Int) : Float {
            return if(productSize == ProductCellSize.EIGHT_CELLS.value) {
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SPEED_ICON_PERCENTAGE_LEFT_MARGIN_4x2_PORTRAIT
                } else {
                    SPEED_ICON_PERCENTAGE_LEFT_MARGIN_4x2_LANDSCAPE
                }
            } else if(productSize == ProductCellSize.TWO_CELLS.value) {
                if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SPEED_ICON_PERCENTAGE_LEFT_MARGIN_2x2_PORTRAIT
                } else {
                    SPEED_ICON_PERCENTAGE_LEFT_MARGIN_2x2_LANDSCAPE
                }
            } else {
                SPEED_ICON_PERCENTAGE_LEFT_MARGIN
            }
        }

        /**
         * Example: an eight-cell card in landscape gets 40 dp, the same as a four-cell card, while
         * one- and two-cell cards get 25 dp.
         */
        internal fun getPreselectIconSizeInDp(productSize: Int, orientation: Int): Float {
            return if(productSize == ProductCellSize.EIGHT_CELLS.value) {
                return if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SIZE_PRESELECT_ICON_BIGGEST_IN_DP
                } else {
                    SIZE_PRESELECT_ICON_BIG_IN_DP
                }
            } else if(productSize == ProductCellSize.FOUR_CELLS.value) {
                SIZE_PRESELECT_ICON_BIG_IN_DP
            } else {
                SIZE_PRESELECT_ICON_NORMAL_IN_DP
            }
        }

        /**
         * update the preselection icon in the card
         */
        internal fun updatePreselectImage(context: Context, isShown: Boolean, productPreselectImage: ImageView, iconRessourceId: Int, backgroundRessourceId: Int) {
            // When the icon is hidden, neither drawable is touched.
            if(isShown) {
                productPreselectImage.visibility = View.VISIBLE

                // A resource id of 0 leaves the current drawable in place, and the same rule
                // applies to the background below.
                if(iconRessourceId != 0) {
                    productPreselectImage.setImageDrawable(context.resources.getDrawable(iconRessourceId, null))
                }

                if(backgroundRessourceId != 0) {
                    productPreselectImage.background = context.resources.getDrawable(backgroundRessourceId, null)
                }

            } else {
                productPreselectImage.visibility = View.GONE
            }
        }

        /**
         * In portrait, sizes up to 1 get half the width and all others the full width. In
         * landscape, NO_PRODUCT, ONE_CELL and TWO_CELLS get a quarter, FOUR_CELLS half, and
         * EIGHT_CELLS or any other value the full width. Example: landscape, width 1200 and
         * FOUR_CELLS gives 600.
         */
        fun getWidthFromSize(size: Int, width: Int, portrait : Boolean): Int {
            var finalSize = width
            if (portrait) {
                if (size <= 1)
                    finalSize = width / 2
            } else {
                if (size == ProductCellSize.NO_PRODUCT.value || size == ProductCellSize.ONE_CELL.value || size == ProductCellSize.TWO_CELLS.value) {
                    finalSize = width / 4
                } else if (size == ProductCellSize.FOUR_CELLS.value) {
                    finalSize = width * 2 / 4
                } else if (size == ProductCellSize.EIGHT_CELLS.value) {
                    //eight cells keep the full width
                }
            }

            return finalSize
        }

        /**
         * This mirrors getWidthFromSize with the orientations swapped. In portrait the cell sizes
         * map to a quarter, half or full height; in landscape, sizes up to 1 get half the height
         * and the rest the full height. Example: portrait, height 1000 and TWO_CELLS gives 250.
         */
        fun getHeightFromSize(size : Int, height : Int, portrait : Boolean): Int {
            var finalSize = height
            if (portrait) {
                if (size == ProductCellSize.NO_PRODUCT.value || size == ProductCellSize.ONE_CELL.value || size == ProductCellSize.TWO_CELLS.value) {
                    finalSize = height / 4;
                } else if (size == ProductCellSize.FOUR_CELLS.value) {
                    finalSize = height * 2 / 4;
                } else if (size == ProductCellSize.EIGHT_CELLS.value) {
                    //eight cells keep the full height
                }
            } else {
                if (size <= 1) {
                    finalSize = height / 2;
                }
            }
            return finalSize
        }

        /**
         * init the frame size from the given height and width
         * @param width the card width in px
         * @param height the card height in px
         */
        fun initFrameSize(frame : View, size : Int, width: Int, height: Int) {
            // If the frame has no layout params yet, the size is not set, but z and requestLayout
            // still apply.
            frame.layoutParams?.height = getHeightFromSize(size, height, frame.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            frame.layoutParams?.width = getWidthFromSize(size, width, frame.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            // z equals the size value, so a bigger card is drawn above a smaller overlapping
            // sibling.
            frame.z = size.toFloat()
            frame.requestLayout()
        }

        /**
         * Init buttons with data retrieved from the appProduct associated to this frame
         */
        fun initButtons(frame : FrameLayout, enlargeable : Boolean, shrinkable : Boolean, resize : (Boolean) -> Unit,
                        remove : () -> Unit, editAction : () -> Unit) {

            // Disabled buttons get a dark grey background and no new click listener, so a listener
            // set by an earlier call on the same frame stays in place.
            frame.findViewById<ImageView>(R.id.product_card_larger)?.setBackgroundResource(if(enlargeable) R.drawable.rounded_bg_white_top_right else R.drawable.rounded_bg_dark_grey_top_right)
            if(enlargeable) {
                frame.findViewById<ImageView>(R.id.product_card_larger)?.setOnClickListener {
                    resize(true)
                }
            }
            frame.findViewById<ImageView>(R.id.product_card_smaller)?.setBackgroundResource(if(shrinkable) R.drawable.rounded_bg_white_top_left else R.drawable.rounded_bg_dark_grey_top_left)
            if(shrinkable) {
                frame.findViewById<ImageView>(R.id.product_card_smaller)?.setOnClickListener {
                    resize(false)
                }
            }

            // Edit and delete are wired on every call, whatever the resize flags are.
            frame.findViewById<ImageView>(R.id.product_card_edit)?.setOnClickListener {
                editAction()
            }

            frame.findViewById<ImageView>(R.id.product_card_delete)?.setOnClickListener {
                remove()
            }
        }

        /**
         * Only the add button is wired here; its visibility comes from initVisibility.
         */
        fun initAddButton(frame : FrameLayout, addAction : () -> Unit) {
            frame.findViewById<ImageView>(R.id.product_card_add)?.setOnClickListener {
                addAction()
            }
        }

        /**
         * Sets up a frame as a copy of a card with the same helper order as a normal card. Both
         * resize buttons are disabled, and the delete and edit callbacks only set the view model's
         * shouldRefreshProducts flag, to false and true.
         */
        fun initAnimator(
            frameA : FrameLayout, product: AppProduct?, width : Int,
            height: Int, editViewModel: ProductOverviewEditViewModel
        ) {
            initProduct(frameA, product?.dbProduct)
            // A null product shows the card in its empty state, with the add button visible.
            initVisibility(frameA, product == null, product)
            initButtons(frameA, false, false, { }, {
                editViewModel.shouldRefreshProducts = false
            }, {
                editViewModel.shouldRefreshProducts = true
            })
            // A card without a product is sized as ONE_CELL.
            initFrameSize(frameA, product?.dbProduct?.size ?: ProductCellSize.ONE_CELL.value, width, height)

            if (DEBUG) {
                frameA.setBackgroundColor(0xff884444.toInt())
            }
            // This runs after initFrameSize, so it replaces the size-based z with a fixed 9.
            frameA.z = 9F
        }
    }

    /**
     * The view is inflated with attachToRoot false, so the fragment framework attaches it to the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_card, container, false)
    }
}
