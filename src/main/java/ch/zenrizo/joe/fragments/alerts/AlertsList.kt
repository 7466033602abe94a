/*
 * Shows a row of alerts as a horizontal pager whose pages are each a bordered card, and derives
 * each card's colour, spoken label and icon from the alert's type, blocked group and picture name.
 * AlertList collects the alert flow as Compose state, so each new list emitted redraws the pager
 * with one page per alert. The shouldBlink flow drives the pager's alpha through
 * blinkingAnimation, and the blink callback scrolls back to the first page. The type-to-colour and
 * type-to-label mappings pick the same branch for the same alert, so what is shown and what is
 * spoken agree.
 */
package ch.zenrizo.joe.fragments.alerts

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isContainer
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.VerticalDivider
import ch.zenrizo.joe.compose.components.ButtonType
import ch.zenrizo.joe.compose.components.JoeIcon
import ch.zenrizo.joe.compose.components.JoeTextButton
import ch.zenrizo.joe.compose.components.blinkingAnimation
import ch.zenrizo.joe.compose.components.resourcesText
import ch.zenrizo.joe.compose.theme.black
import ch.zenrizo.joe.compose.theme.beige
import ch.zenrizo.joe.compose.theme.red
import ch.zenrizo.joe.compose.theme.blue
import ch.zenrizo.joe.compose.theme.infoOnlyAlerts
import ch.zenrizo.joe.compose.theme.preselect_sweetfoam
import ch.zenrizo.joe.compose.theme.ROUNDED_CORNER
import ch.zenrizo.joe.compose.theme.SMALL_BORDER_WIDTH
import ch.zenrizo.joe.compose.theme.SMALL_PADDING
import ch.zenrizo.joe.compose.theme.SMALL_SIZE_PADDING
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.MEDIUM_PADDING
import ch.zenrizo.joe.compose.theme.medium_base_text
import ch.zenrizo.joe.helpers.getDrawableByKey
import ch.zenrizo.joe.utils.UiUtils

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState

import allatro.src.shared_model.Alert
import allatro.src.shared_model.product.Product

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fixed height of the pager, so every alert card has the same height whether or not it has an icon
 * or button.
 */
val ALERT_HEIGHT_SIZE = 54.dp

// Single alert representation
@Composable
fun AlertItem(alert: Alert, navigateToMaintenance: (alert: Alert) -> Unit) {
    // Only the border takes this type colour; the card fill stays black.
    val backgroundColor = alert.backgroundColorBasedOnType()

    // Builds the spoken label as the type description, a space, then the title, for example the
    // blocking-alert text followed by the alert's title.
    val accessibilityStringLabel = UiUtils.concatStrings(
        separator = " ",
        alert.accessibilityAlertType(),
        resourcesText(alert.title)
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(ROUNDED_CORNER)
            .background(black)
            .border(SMALL_BORDER_WIDTH, backgroundColor, ROUNDED_CORNER)
            .padding(SMALL_PADDING)
            .semantics {
                // Gives the whole card this single label, so a screen reader speaks the type and
                // title together.
                contentDescription = accessibilityStringLabel
                // Makes the card one accessibility container, so its icon, text and button are
                // grouped under the card.
                isContainer = true
                // Polite live region lets the label be announced when it changes without
                // interrupting current speech.
                liveRegion = LiveRegionMode.Polite
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            alert.getAlertPicture(LocalContext.current.resources)
                ?.let { frontResource ->
                    JoeIcon(
                        drawable = frontResource,
                        color = beige
                    )
                }

            VerticalDivider()

            //Text
            Text(
                text = resourcesText(alert.title),
                color = MaterialTheme.colors.primary,
                style = medium_base_text,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = HALF_STANDARD_PADDING)
            )
            // The action button appears only when the alert has a processButton string id;
            // otherwise the title takes the freed width through its weight.
            alert.processButton?.let { processStringId ->

                // Action Button
                JoeTextButton(
                    text = resourcesText(processStringId),
                    contentPaddingValues = PaddingValues(horizontal = MEDIUM_PADDING),
                    buttonType = ButtonType.Black
                ) {
                    // Passes the whole alert up, so the caller decides where the button leads.
                    navigateToMaintenance(alert)
                }
            }
        }
    }
}

/**
 * # AlertList
 *
 * Horizontal slider showing the alerts; it blinks while [shouldBlink] is set.
 * [navigateToMaintenance] is called from an alert's action button.
 */
@ExperimentalPagerApi
@Composable
fun AlertList(
    alertList: MutableStateFlow<List<Alert>>,
    shouldBlink: MutableStateFlow<Boolean>,
    navigateToMaintenance: (alert: Alert) -> Unit
) {
    // Collecting the flow as state recomposes the pager each time a new list is emitted; pages are
    // read from this same value, so page indices stay within the list.
    val alertListOrEmpty = alertList.collectAsState()

    // The pager starts on the first alert.
    val state = rememberPagerState(0)

    // Flashing effect while shouldBlink is set
    val blinkingAlphaAnimatedValue =
        blinkingAnimation(shouldBlink = shouldBlink, onBlink = remember(state) {
            // remember keyed on the pager state keeps one callback instance across recompositions,
            // creating a new one only if the state object changes.
            suspend {
                state.scrollToPage(0) // Scrolls back to the first alert
            }
        })

    // Page count follows the list size, so an empty list gives zero pages and nothing is drawn
    // inside the fixed-height area.
    HorizontalPager(
        count = alertListOrEmpty.value.size,
        state = state,
        modifier = Modifier
            .height(ALERT_HEIGHT_SIZE)
            .padding(SMALL_SIZE_PADDING)
            .alpha(blinkingAlphaAnimatedValue)
    ) { page ->
        AlertItem(alertListOrEmpty.value[page], navigateToMaintenance)
    }
}

//
// region user alert type description
//
@Composable
fun Alert.accessibilityAlertType(): String {
    // An info alert whose blocked group is C or M is described as partially blocking; any other
    // info alert, and any type not listed, falls back to the plain info text.
    return stringResource(id = when (type) {
        Alert.AlertType.block -> R.string.joe_accesibillity_blocking_alert
        Alert.AlertType.ip -> R.string.joe_accesibillity_action_alert
        Alert.AlertType.info -> if (blocked == Product.ProductGroup.C || blocked == Product.ProductGroup.M)
            R.string.joe_accesibillity_partially_blocking_alert
        else
            R.string.joe_accesibillity_info_alert

        else -> R.string.joe_accesibillity_info_alert
    })
}

/**
 * Uses the same branches as accessibilityAlertType: block is red, ip is blue, info with blocked C
 * or M is preselect_sweetfoam, everything else infoOnlyAlerts.
 */
fun Alert.backgroundColorBasedOnType(): Color {
    return when (type) {
        Alert.AlertType.block -> red
        Alert.AlertType.ip -> blue
        Alert.AlertType.info -> if (blocked == Product.ProductGroup.C || blocked == Product.ProductGroup.M)
            preselect_sweetfoam
        else
            infoOnlyAlerts

        else -> infoOnlyAlerts
    }
}

/**
 * Drops the last four characters of the picture name before the drawable lookup, so "warning.png"
 * is looked up as "warning"; the name must have at least four characters, or substring throws. A
 * null picture gives null, and no icon is drawn.
 */
fun Alert.getAlertPicture(resources: Resources): Int? {
    return this.picture?.let { picture ->
        resources.getDrawableByKey(picture.substring(0, picture.count() - 4))
    }
}
//
// endregion
//
