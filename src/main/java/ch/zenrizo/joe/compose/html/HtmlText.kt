/*
 * Shows HTML in Compose by hosting a TextView through AndroidView, styled from a Compose
 * TextStyle. factory configures the view once, and update sets the parsed HTML text. Tapped links
 * go to handleLink: targets of the form "link_N" call the N-th lambda in links, counting from 1,
 * and any other target goes to the UriHandler. underlineToLink rewrites <u> spans into such
 * numbered anchors, so its output lines up with a links list given in the same order.
 */
package ch.zenrizo.joe.compose.html

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

@Composable
fun HtmlText(
    text: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    clickable: Boolean = true,
    linkColor: Color = MaterialTheme.colors.primary,
    links: List<() -> Unit>,
) {
    val uriHandler = LocalUriHandler.current
    AndroidView(
        factory = { context ->
            val gravity = when (textStyle.textAlign) {
                TextAlign.Center -> Gravity.CENTER
                TextAlign.Start -> Gravity.START
                TextAlign.End -> Gravity.END
                else -> Gravity.START
            }

            val spacing = (textStyle.lineHeight.value - textStyle.fontSize.value - SPACING_FIX)
                .coerceAtLeast(0f).toInt()

            TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.fontSize.value)
                // The spacing is converted from sp to pixels as added space, and the multiplier of
                // 1 keeps the font's own line height.
                setLineSpacing(spToPx(spacing, context), 1F)
                setTextColor(textStyle.color.toArgb())
                this.gravity = gravity
                this.typeface = Typeface.SANS_SERIF
                // The link color and movement method are set only when clickable is true;
                // otherwise this view does not route link taps.
                if (clickable) {
                    setLinkTextColor(linkColor.toArgb())
                    // Each tapped target is passed to handleLink together with links and the
                    // UriHandler as they were when factory ran.
                    movementMethod = DefaultLinkMovementMethod { link -> handleLink(links, uriHandler, link) }
                }
            }
        },
        modifier = modifier,
        update = { view ->
            view.setText((HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)))
        },
    )
}

/**
 * Uses the display metrics, so the result follows the device density and font scale.
 */
fun spToPx(sp: Int, context: Context) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics)

private const val SPACING_FIX = 3f

private const val LINK_ = "link_"
private const val UNDERLINE_TAG = "<u>"
private const val UNDERLINE_CLOSE_TAG = "</u>"
/**
 * %d receives the link number, giving e.g. <a href="link_2">.
 */
private const val LINK_TAG = "<a href=\"$LINK_%d\">"
private const val LINK_CLOSE_TAG = "</a>"

// "link_N" runs the N-th callback from [links]; any other target is opened as a URI
private fun handleLink(links: List<() -> Unit>, uriHandler: UriHandler, target: String): Boolean {
    if (target.startsWith(LINK_)) {
        var isSuccess = true
        try {
            // For "link_3", the index is 3 and links[2] is called.
            val index = target.removePrefix(LINK_).toInt()
            links[index - 1]()
        } catch (_: Exception) {
            isSuccess = false
        }
        return isSuccess
    } else {
        // Other targets always report true after opening.
        uriHandler.openUri(target)
        return true
    }
}

// Turns every underlined span into a numbered "link_N" anchor, starting at 1
fun String.underlineToLink(): String {
    // All closing tags are replaced at once. Opening tags are then replaced one at a time so each
    // gets the next number, e.g. "<u>a</u> <u>b</u>" becomes anchors link_1 and link_2.
    var text = this.replace(UNDERLINE_CLOSE_TAG, LINK_CLOSE_TAG)
    var linkIndex = 1
    while (text.contains(UNDERLINE_TAG)) {
        val link = LINK_TAG.format(linkIndex)
        text = text.replaceFirst(UNDERLINE_TAG, link)
        linkIndex++
    }
    return text
}
