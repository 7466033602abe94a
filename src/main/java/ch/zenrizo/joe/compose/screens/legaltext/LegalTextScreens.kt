/*
 * Two Compose screens show legal text inside BaseScreenTemplate, which gets the back action and
 * title and passes padding values to its content. The first screen shows an optional headline
 * above a single body of text. The second shows optional scrollable intro text, then one
 * navigation row for each NavData item, and decline and accept buttons only when an accept
 * callback is given. Neither screen keeps state other than the scroll position, and every action
 * comes from the caller's callbacks.
 */
package ch.zenrizo.joe.compose.screens.legaltext

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.BaseScreenTemplate
import ch.zenrizo.joe.compose.components.ButtonType
import ch.zenrizo.joe.compose.components.GrayDivider
import ch.zenrizo.joe.compose.components.JoeButtonGroup
import ch.zenrizo.joe.compose.components.JoeColumn
import ch.zenrizo.joe.compose.components.NavData
import ch.zenrizo.joe.compose.components.NavDataLineItem
import ch.zenrizo.joe.compose.components.RowButton
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.large_base_text
import ch.zenrizo.joe.compose.theme.xlarge_base_text

@Composable
fun LegalTextScreen(popBack: (() -> Unit)? = null, title: String? = null, headline: String? = null, legalText: String) {
    BaseScreenTemplate(
        popBack = popBack,
        title = title
    ) { padding ->
        JoeColumn(modifier = Modifier.padding(padding)) {
            // A null headline draws nothing, so only the body text is shown.
            headline?.let { Text(text = it, style = xlarge_base_text) }
            Text(text = legalText, style = large_base_text)
        }
    }
}

@Composable
fun LegalTextSelectionScreen(
    pleaseReadText: String? = null,
    title: String? = null,
    onAccept: (() -> Unit)? = null,
    onDecline: () -> Unit,
    popBack: (() -> Unit)?,
    navController: NavController? = null,
    navigationList: List<NavData>
) {
    BaseScreenTemplate(
        popBack = popBack,
        title = title
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When pleaseReadText is null, this weighted block is skipped, and the divider and
            // rows start directly below the top padding.
            pleaseReadText?.let {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = HORIZONTAL_PADDING)
                        .weight(0.9f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = pleaseReadText, style = large_base_text)
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                GrayDivider(navigationList)
                // navController may be null, and it is passed unchanged to every row.
                navigationList.forEach { navData -> NavDataLineItem(navData = navData, controller = navController) }
            }
            // Without onAccept no buttons are drawn, so onDecline is never attached and the screen
            // is only for reading.
            onAccept?.let {
                Spacer(modifier = Modifier.weight(0.1f))
                JoeButtonGroup {
                    RowButton(
                        text = stringResource(id = R.string.joe_termsOfUse_decline),
                        buttonType = ButtonType.White,
                        onClick = onDecline,
                    )
                    // onAccept is an immutable parameter, so inside let it is smart-cast to
                    // non-null.
                    RowButton(
                        text = stringResource(id = R.string.joe_termsOfUse_accept),
                        buttonType = ButtonType.Beige,
                        onClick = onAccept,
                    )
                }
            }
        }
    }
}
