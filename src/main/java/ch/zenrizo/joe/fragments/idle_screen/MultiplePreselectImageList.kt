/*
 * Draws a stack of round preselect badges in one box anchored bottom-start, skipping null and
 * NONE_ITEM entries. Each badge is a Compose circle with an accessibility label. Inside it,
 * AndroidView wraps a classic ImageView that shows the type's icon over its background circle
 * drawable. The scale argument multiplies every size and padding.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.setPadding
import ch.zenrizo.joe.compose.theme.SMALL_PADDING
import ch.zenrizo.joe.compose.theme.generic_cards
import ch.zenrizo.joe.model.enums.PreselectType

@Composable
fun PreselectImageList(
    images: List<PreselectType?>,
    modifier: Modifier = Modifier,
    scale: Float = 1f
) {
    Box(modifier = modifier, contentAlignment = Alignment.BottomStart) {
        // Indices below come from this filtered list, so null or NONE_ITEM entries leave no empty
        // slots in the stack.
        val visibleImages = images.filterNotNull().filter { it != PreselectType.NONE_ITEM }

        visibleImages.forEachIndexed { index, preselect ->

            val accessibilityPreselectName = stringResource(preselect.textKey)

            // All badges share the bottom-start corner, and the bottom padding lifts each one by
            // its distance from the last. For example, with three badges and scale 1, index 0 sits
            // 2*BOTTOM_PADDING up, index 1 sits one step up and index 2 sits on the bottom. Where
            // they overlap, later children draw on top.
            Box(modifier = Modifier
                .padding(bottom = Constants.BOTTOM_PADDING * (visibleImages.lastIndex - index) * scale)
                .height(Constants.IMAGE_SIZE * scale)
                .width(Constants.IMAGE_SIZE * scale)
                .background(generic_cards, CircleShape)
                .padding(SMALL_PADDING)
                .semantics { this.contentDescription = accessibilityPreselectName },
                contentAlignment = Alignment.TopStart
            ) {
                // The factory builds the ImageView once, while update sets the drawables and
                // reruns on recomposition, so the images follow the current preselect.
                AndroidView(factory = { context ->
                    ImageView(context).apply {
                        // The scaled padding is cut to whole pixels.
                        this.setPadding((Constants.STANDARD_PADDING_INT*scale).toInt())
                        this.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                    update = {
                        it.setImageDrawable(ResourcesCompat.getDrawable(it.resources, preselect.drawable, null))
                        it.setBackground(ResourcesCompat.getDrawable(it.resources, preselect.backgroundCircle, null))
                    }
                )
            }
        }
    }
}
