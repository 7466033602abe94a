/*
 * Builds the app's shared screen layouts. BaseScreenTemplate wraps its content in the app theme
 * and a Material Scaffold. When a title or back action is given, it adds a top bar and keyboard
 * and navigation-bar insets. When a FocusManager is passed, tapping the background clears focus.
 * JoeColumn lays its children out in a padded column that scrolls unless told otherwise.
 */
package ch.zenrizo.joe.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.R

import ch.zenrizo.joe.compose.helper.conditional
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.compose.theme.HORIZONTAL_SPACED_BY
import ch.zenrizo.joe.compose.theme.JoeTheme
import ch.zenrizo.joe.compose.theme.VERTICAL_PADDING
import ch.zenrizo.joe.compose.theme.large_base_text

/**
 * Full-screen page frame. The content lambda receives the Scaffold's PaddingValues, so callers can
 * keep their content clear of the top bar and floating action button.
 */
@Composable
fun BaseScreenTemplate(
    modifier: Modifier = Modifier,
    focusManager: FocusManager? = null,
    title: String? = null,
    popBack: (() -> Unit)? = null,
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (paddingValues: PaddingValues) -> Unit
) {
    JoeTheme {
        // The modifier is built step by step, so each optional behaviour is added only when its
        // parameter asks for it.
        var baseModifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
        // Insets are added only for screens with a top bar. A screen with neither title nor
        // popBack draws under the keyboard and navigation bar unless the caller's modifier pads
        // it.
        if (title != null || popBack != null) baseModifier = baseModifier
            .imePadding()
            .navigationBarsPadding()
        if (focusManager != null) {
            // Tapping the background (without ripple) clears the current focus
            baseModifier = baseModifier
                .clickable(
                    remember { MutableInteractionSource() },
                    indication = null
                ) { focusManager.clearFocus() }
        }
        // The caller's modifier comes after size, background, insets and click, so anything it
        // adds applies inside those.
        baseModifier = baseModifier.then(modifier)
        Box(baseModifier) {
            // With both title and popBack null, the Scaffold gets no topBar at all. A title alone
            // still gets a bar with no back icon.
            if (title == null && popBack == null) Scaffold(
                floatingActionButton = floatingActionButton,
                content = content
            )
            else Scaffold(
                topBar = { baseScreenTopBar(title, popBack) },
                floatingActionButton = floatingActionButton,
                content = content
            )
        }
    }
}

@Composable
fun JoeColumn(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = HORIZONTAL_PADDING,
    verticalPadding: Dp = VERTICAL_PADDING,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement
        .spacedBy(HORIZONTAL_SPACED_BY),
    scrollable: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Scroll comes before padding, so the padding sits inside the scrolled area and moves with the
    // content.
    val baseModifier = modifier
        .conditional(scrollable) { joeColumnScroll }
        .padding(
            horizontal = horizontalPadding,
            vertical = verticalPadding
        )
    Column(
        modifier = baseModifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        content()
    }
}

/**
 * The top bar of BaseScreenTemplate: the title (empty when null) and, when popBack is given, a back
 * icon that calls it.
 */
@Composable
private fun baseScreenTopBar(title: String?, popBack: (() -> Unit)?) {
    TopAppBar(
        title = { Text(text = title ?: "", style = large_base_text) },
        navigationIcon = popBack?.let { { JoeIconButton(drawable = R.drawable.back_icon_white, onClick = it) } },
        backgroundColor = MaterialTheme.colors.background,
        elevation = 0.dp
    )
}

/** The vertical scroll of a scrollable JoeColumn, its position kept across recompositions. */
private val Modifier.joeColumnScroll: Modifier
    @Composable get() = verticalScroll(rememberScrollState())
