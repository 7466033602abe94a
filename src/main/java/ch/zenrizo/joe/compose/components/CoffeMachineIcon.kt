package ch.zenrizo.joe.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.R
import coil.compose.AsyncImage
import allatro.src.connection.enums.ConnectionState
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun CoffeeMachineIcon(
    modifier: Modifier = Modifier,
    imageSize: CoffeeMachineImageSize = CoffeeMachineImageSize.IMAGE_MEDIUM,
    @DrawableRes cmStatusIcon: Int,
    coffeeMachineIcon: String? = null
) {
    // Negative values move the machine image up within the status background, e.g. IMAGE_LARGE
    // gives -25 dp, so the image sits 25 dp above centre.
    val imageOffset = imageSize.imageOffset.dp

    // Children draw in declaration order, so the status background comes first and the machine
    // image is drawn on top of it.
    Box(contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(id = cmStatusIcon),
            contentDescription = "Coffee machine icon",
            modifier = Modifier.align(Alignment.Center)
        )
        // Without a machine icon URL, the bundled fallback drawable is shown with the same offset
        // and scaling.
        if (coffeeMachineIcon != null) {
            // The caller's modifier applies only to the machine image, not to the Box or the
            // status background.
            AsyncImage(
                model = coffeeMachineIcon,
                contentDescription = "Coffee machine Icon",
                modifier = modifier // Apply the modifier here
                    .offset(x = 0.dp, y = imageOffset)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit,
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.machine_status_cm_fallback),
                contentDescription = "Coffee machine Icon",
                modifier = modifier // Apply the modifier here
                    .offset(x = 0.dp, y = imageOffset)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

@Composable
fun CoffeeMachineState(
    modifier: Modifier = Modifier,
    connectionState: ConnectionState?,
    imageSize: CoffeeMachineImageSize = CoffeeMachineImageSize.IMAGE_MEDIUM,
    coffeeMachineIcon: String? = null
) {
    // A null state and any state other than CONNECTED or CONNECTING show the red background.
    val cmStatusIcon: Int = when (connectionState) {
        ConnectionState.CONNECTED -> getStatusIconResource(R.drawable.machine_status_background_green, imageSize)
        ConnectionState.CONNECTING -> getStatusIconResource(R.drawable.machine_status_background_yellow, imageSize)
        else -> getStatusIconResource(R.drawable.machine_status_background_red, imageSize)
    }
    // The arguments are positional, so their order must match the CoffeeMachineIcon signature.
    CoffeeMachineIcon(modifier, imageSize, cmStatusIcon, coffeeMachineIcon)
}

// This Composable takes a StateFlow as a parameter.
@Composable
fun CoffeeMachineStateFlow(
    modifier: Modifier = Modifier,
    connectionState: MutableStateFlow<ConnectionState>,
    imageSize: CoffeeMachineImageSize = CoffeeMachineImageSize.IMAGE_MEDIUM,
    coffeeMachineIcon: String? = null
) {
    // --- Use collectAsState() here ---
    // This is the Compose-idiomatic way to observe a StateFlow.
    val state by connectionState.collectAsState()

    // Call the original, non-flow composable with the unwrapped state.
    CoffeeMachineState(
        modifier = modifier,
        connectionState = state,
        imageSize = imageSize,
        coffeeMachineIcon = coffeeMachineIcon
    )
}

@Preview
@Composable
fun PreviewCompose() {
}

/**
 * Gets the drawable resource ID based on a suffix derived from the image size.
 * Example: if resId is R.drawable.icon_name and the suffix is "_large",
 * it looks up R.drawable.icon_name_large.
 * If the specific resource is not found, it returns 0.
 */
@Composable
fun getStatusIconResource(@DrawableRes resId: Int, imageSize: CoffeeMachineImageSize): Int {
    val resourceSuffix = imageSize.resourceSuffix
    // LocalContext can only be read during composition, which is why this lookup is marked
    // @Composable.
    val context = LocalContext.current
    // Get resource name as string (e.g., "machine_status_background_green")
    val resourceName = context.resources.getResourceEntryName(resId)
    // Get potential new resource name with suffix (e.g., "machine_status_background_green_large")
    val newName = resourceName + resourceSuffix
    // Return the looked-up resource ID (0 if not found)
    return context.resources.getIdentifier(newName, "drawable", context.packageName)
}
