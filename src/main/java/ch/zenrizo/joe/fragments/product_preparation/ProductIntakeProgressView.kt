/*
 * Renders a scrollable list of intake progress rows for a product's arguments using Compose.
 * ProgressList walks the state's progress entries, looks up each entry's argument on the product
 * and decides how much progress to show. It then hands those values to ProductIntakeItem. Each
 * item shows a title and, opposite it, either a finished icon or the target amount with its unit,
 * above a linear progress bar. The title row and the amount text are polite live regions, so
 * accessibility services announce changes to them.
 */
package ch.zenrizo.joe.fragments.product_preparation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.JoeLinearProgressIndicator
import ch.zenrizo.joe.compose.components.resourcesText
import ch.zenrizo.joe.compose.theme.white
import ch.zenrizo.joe.helpers.UnitHelper
import ch.zenrizo.joe.model.IntakeProgressState
import ch.zenrizo.joe.model.product.AppProduct
import ch.zenrizo.joe.utils.UiUtils

import allatro.src.shared_helpers.WaterUnit
import allatro.src.shared_model.product.ProductArgument
import allatro.src.shared_model.product.ValueRange

@Composable
fun ProductIntakeItem(
    currentProgress: Int,
    maxProgress: Int,
    appUnit: WaterUnit,
    argument: ProductArgument?
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    liveRegion = LiveRegionMode.Polite
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            val progressArgumentTitle = getResourceText(argument?.textKey ?: "")
            Text(
                text = progressArgumentTitle, color = white
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The tick appears only when progress reaches the target and the target is
                // nonzero. A zero target, as with current 0 and maximum 0, shows the amount "0"
                // instead of the tick.
                if (currentProgress >= maxProgress && maxProgress != 0) {
                    Image(
                        painter = painterResource(
                            id = R.drawable.ic_doubletick
                        ),
                        contentDescription = "Finished",
                        modifier = Modifier.size(24.dp)
                    )
                } else {
                    // Shows the target amount, converted to the app unit for water arguments
                    val progressText =
                        if (argument?.options is ValueRange && argument.isWaterArg()) {
                            // For water arguments with a value range, maxProgress is treated as
                            // millilitres and converted to appUnit before formatting. This is why
                            // getUnits labels water arguments with appUnit's text.
                            UnitHelper.toString(
                                UnitHelper.convert(
                                    maxProgress.toFloat(),
                                    WaterUnit.ML,
                                    appUnit
                                ), appUnit
                            )
                        } else {
                            maxProgress.toString()
                        }
                    ProgressText(progressText, getUnits(argument, appUnit))
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The bar always gets the raw current and maximum values, never the unit-converted amount
        // shown in the text.
        JoeLinearProgressIndicator(currentProgress, maxProgress)
    }
}

@Composable
fun ProductIntakeItemPreview() {
    // With a null argument, the row shows "100" with an empty unit and a half-filled bar.
    ProductIntakeItem(50, 100, WaterUnit.ML, null)
}

@Composable
@Preview
fun ProductIntakeItemPreviewPreview() {
    ProductIntakeItemPreview()
}

@Composable
fun ProgressList(
    appProduct: AppProduct,
    appUnit: WaterUnit,
    intakeProgressState: IntakeProgressState
) {
    LazyColumn {
        // The index is unused. Each entry's sliderArgumentKey selects its argument on the product.
        itemsIndexed(intakeProgressState.intakeProgressDataList) { _, it ->
            val argument = appProduct.xmlProduct.getArgumentByArgument(it.sliderArgumentKey)

            // Only the entry for the active slider shows its live current value. Every other entry
            // shows as either empty or full: a current of 0 stays 0, while any nonzero current,
            // such as 30 of 100, shows as 100, so that row gets the tick.
            val currentProgress = if (intakeProgressState.activeSliderArgumentKey == it.sliderArgumentKey) {
                it.current
            } else {
                if (it.current == 0) 0 else it.maximum
            }

            // Pass the processed values to the Composable
            ProductIntakeItem(
                currentProgress = currentProgress,
                maxProgress = it.maximum,
                appUnit = appUnit,
                argument,
            )
        }
    }
}

@Composable
fun ProgressText(currentProgress: String?=null, units: String) {
    // A null amount renders nothing. ProductIntakeItem always passes a non-null string.
    currentProgress?.let {
        Text(
            text = UiUtils.concatStrings(" ", currentProgress, units),
            modifier = Modifier
                .semantics(mergeDescendants = false) {
                    liveRegion = LiveRegionMode.Polite
                },
            color = white
        )
    }
}

@Composable
fun getResourceText(progressArgumentTitle: String): String {
    return resourcesText(progressArgumentTitle)
}

@Composable
fun getUnits(argument: ProductArgument?, appUnit: WaterUnit): String {
    // An explicit unit key on the argument takes priority. Otherwise water arguments use the app
    // unit's label, and every other case, including a null argument, gets an empty unit.
    return if (argument?.unitTextKey != null) {
        resourcesText(argument.unitTextKey)
    } else if (argument != null && argument.isWaterArg()) {
        resourcesText(appUnit.textKey)
    } else {
        ""
    }
}
