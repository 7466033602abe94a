/*
 * Renders one product as a card with a product image over a fading divider and a centered name,
 * and add, delete and edit icon buttons at the top-right, bottom-left and bottom-right corners.
 * ProductCard works out the display name once from the AppProduct and the global preselect
 * configuration. It then reuses that name for the image's content description, the label and every
 * button's accessibility label. Which click handling the card gets depends on which of onClickCard
 * and onLongPress are non-null. A sample espresso Product with three arguments is also defined at
 * file level.
 */
package ch.zenrizo.joe.compose.components.product

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.CustomIconButton
import ch.zenrizo.joe.compose.helper.conditional
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.compose.theme.JoeTheme
import ch.zenrizo.joe.compose.theme.ROUNDED_CORNER
import ch.zenrizo.joe.compose.theme.SIZE_13
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.generic_cards
import ch.zenrizo.joe.compose.theme.size
import ch.zenrizo.joe.compose.theme.white
import ch.zenrizo.joe.fragments.idle_screen.PreselectImageList
import ch.zenrizo.joe.model.PreselectItem
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils

import allatro.src.shared_model.product.Picture
import allatro.src.shared_model.product.Product
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ProductUIInfo
import allatro.src.shared_model.product.ValueItems
import allatro.src.shared_model.product.ValueRange
import allatro.src.shared_model.settings.Item
import allatro.src.shared_model.settings.Items

/**
 * Width-to-height ratio of the product image: an image 80.dp tall would be 120.dp wide.
 */
private const val IMAGE_RATIO = 1.5f

/**
 * Test tags for UI tests: the first goes on the whole card, the second only on the edit button.
 */
const val PRODUCT_CARD_CLICK_TEST_TAG = "PRODUCT_CLICK_TEST_TAG"
const val PRODUCT_EDIT_TEST_TAG = "PRODUCT_EDIT_TEST_TAG"

/**
 * Used only when fullSize is true; otherwise the card is square, as tall as it is wide.
 */
internal val CARD_HEIGHT = 180.dp
/**
 * Only a minimum: the text box can grow taller when the name wraps to its second line.
 */
private val TEXT_BOX_HEIGHT = 60.dp
/**
 * Applied on both sides, so the name's box is 72.dp narrower than the card.
 */
private val HORIZONTAL_TEXT_BOX_PADDING = 36.dp
private val DIVIDER_HEIGHT = 1.dp

/**
 * Sample product with three arguments. F3 and F7 choose from item lists whose defaults, "08" and
 * "02", match the third field of the eighth and the "High" item. F4 is a range from 15 to 80 in
 * steps of 5, which gives 14 values if both ends count. The arguments list is mutable.
 */
val espresso = Product(
    code = "02",
    name = "Espresso",
    textKey = "9",
    productKind = Product.ProductGroup.C,
    doubleProduct = false,
    hasProductSettings = true,
    bypass = false,
    active = true,
    uiInfo = ProductUIInfo(
        positionIdle = 2,
        positionRondel = 2,
        positionCSV = 3,
        pictureIdle = "espresso_1.png",
        pictureProgressBaseName = "espresso_1_",
        pieChart = Product.ProductGroup.C,
    ),
    arguments = mutableListOf(
        ProductArgument(
            options = ValueItems(
                defaultValue = "08",
                items = Items(
                    listOf(
                        Item("1", "272", "01"),
                        Item("2", "272", "02"),
                        Item("3", "54", "03"),
                        Item("4", "54", "04"),
                        Item("5", "55", "05"),
                        Item("6", "55", "06"),
                        Item("7", "56", "07"),
                        Item("8", "56", "08"),
                        Item("9", "57", "09"),
                        Item("10", "57", "0A"),
                    )
                )
            ),
            argument = "F3",
            textKey = "93",
            progressAdjust = null, pmodeAdjust = null, picture = null, tacho = null, unitTextKey = null,
        ),
        ProductArgument(
            options = ValueRange(
                min = 15,
                max = 80,
                defaultValue = "45",
                step = 5
            ),
            argument = "F4",
            textKey = "94",
            progressAdjust = null, pmodeAdjust = null, tacho = null, unitTextKey = null,

            picture = Picture(
                progressFrom = 0,
                progressTo = 10
            )
        ),
        ProductArgument(
            options = ValueItems(
                defaultValue = "02",
                items = Items(
                    listOf(
                        Item("Low", "30", "00"),
                        Item("Normal", "31", "01"),
                        Item("High", "32", "02")
                    )
                )
            ),
            argument = "F7",
            textKey = "95",
            progressAdjust = null, pmodeAdjust = null, picture = null, tacho = null, unitTextKey = null,
        )
    )
)

/**
 * A 1.dp line whose gradient goes from transparent to white and back, so it fades out toward both
 * ends.
 */
@Composable
private fun DividerProductCard() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(DIVIDER_HEIGHT)
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color.Transparent,
                        white,
                        Color.Transparent
                    )
                )
            ),
    )
}

/**
 * Shows appProduct as a card that wires the optional callbacks to the card and its three buttons.
 * globalPreselectConfiguration may be null: the name lookup receives it as is, while the image
 * gets it through orEmpty(), so null becomes an empty list there.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProductCard(
    appProduct: AppProduct,
    modifier: Modifier = Modifier,
    fullSize: Boolean = false,
    globalPreselectConfiguration: List<PreselectItem>? = emptyList(),
    onClickCard: (() -> Unit)? = null,
    onLongPress: (() -> Unit)? = null,
    addProduct: (() -> Unit)? = null,
    deleteProduct: (() -> Unit)? = null,
    editProduct: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // With both callbacks, combinedClickable handles tap and long press. With only onClickCard, a
    // plain clickable is used. With neither, the card gets no input handling at all.
    val clickModifier = if (onClickCard != null && onLongPress != null) {
        Modifier.combinedClickable(onClick = onClickCard, onLongClick = onLongPress)
    } else if (onClickCard != null) {
        Modifier.clickable(onClick = onClickCard)
    } else {
        // With only a long press, raw pointer input is used, so no click ripple or click semantics
        // are added. Keyed on onLongPress, the detector is set up again whenever a new callback is
        // passed.
        if (onLongPress != null) Modifier.pointerInput(onLongPress) {
            detectTapGestures(
                onLongPress = { onLongPress() }
            )
        } else {
            Modifier
        }
    }
    // The caller's modifier comes first, then the test tag, then the click handling, so the tag
    // sits on the same node that receives clicks.
    Card(
        modifier = modifier
            .testTag(PRODUCT_CARD_CLICK_TEST_TAG)
            .then(clickModifier),
        shape = ROUNDED_CORNER,
        backgroundColor = generic_cards
    ) {
        // Children are drawn in order, so the buttons and the preselect list are drawn over the
        // column. Children with no alignment of their own go to the top-left.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Computed once for each composition and shared by the image semantics, the label and
            // the three button labels.
            val productNameToDisplay = appProduct.getProductNameToDisplay(context, globalPreselectConfiguration)
            // fullSize gives a fixed 180.dp height. Otherwise the column is square at full width.
            // Bottom arrangement keeps the divider and label at the bottom even when no image is
            // drawn.
            Column(
                modifier = Modifier.conditional(
                    fullSize,
                    ifMod = { height(CARD_HEIGHT).fillMaxWidth() },
                    elseModifier = { fillMaxWidth().aspectRatio(1f) }
                ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The product image is not rendered in inspection mode
                if (!LocalInspectionMode.current)
                    // weight(1f) gives the image the height left over after the divider and the
                    // text box. In a full-size card with a one-line name that is at most 180 − 1 −
                    // 60 = 119.dp, so up to 178.5.dp wide at the 1.5 ratio.
                    appProduct.ComposeProductImage(
                        Modifier
                            .weight(1f)
                            .aspectRatio(IMAGE_RATIO)
                            .semantics { this.contentDescription = productNameToDisplay },
                        globalPreselectConfiguration.orEmpty()
                    )
                DividerProductCard()
                Box(
                    modifier = Modifier
                        .padding(horizontal = HORIZONTAL_TEXT_BOX_PADDING)
                        .defaultMinSize(minHeight = TEXT_BOX_HEIGHT)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // Names longer than two lines are cut off at the second line.
                    Text(
                        text = productNameToDisplay,
                        style = WHITE_TEXT.size(SIZE_13),
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                }
            }
            // Add button
            CustomIconButton(
                R.drawable.ic_add_order,
                Modifier.align(Alignment.TopEnd),
                onClick = addProduct,
                contentDescription = accessibilityButtonName(
                    R.string.joe_button_add_product,
                    productNameToDisplay
                )
            )
            // Delete button
            CustomIconButton(
                R.drawable.ic_delete,
                Modifier.align(Alignment.BottomStart),
                onClick = deleteProduct,
                contentDescription = accessibilityButtonName(
                    R.string.joe_general_delete,
                    productNameToDisplay
                )
            )
            // Edit button
            CustomIconButton(
                R.drawable.ic_edit,
                Modifier
                    .align(Alignment.BottomEnd)
                    .testTag(PRODUCT_EDIT_TEST_TAG),
                onClick = editProduct,
                contentDescription = accessibilityButtonName(
                    R.string.joe_general_edit,
                    productNameToDisplay
                )
            )
            // Added last, so it is drawn over everything else, inset 8.dp from the card's top-left
            // corner.
            PreselectImageList(
                appProduct.getCurrentPreselectsOrGlobal(globalPreselectConfiguration),
                Modifier.padding(8.dp)
            )
        }
    }
}

@Composable
@Preview
fun ProductCardPreview() {
    JoeTheme {
    }
}

/**
 * Builds a button's accessibility label by passing a single space, the resolved string resource
 * and the product name to UiUtils.concatStrings.
 */
@Composable
private fun accessibilityButtonName(id: Int, name: String) =
    UiUtils.concatStrings(" ", stringResource(id), name)
