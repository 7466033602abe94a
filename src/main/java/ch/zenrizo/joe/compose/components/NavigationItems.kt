/*
 * Builds clickable navigation rows: NavDataLineItem maps a NavData onto NavigationLineItem, which
 * passes everything to DetailedLineItem with a fixed forward-arrow end icon. The strOrRes
 * extensions wrap a resource id or a nullable string into StrOrRes.
 */
package ch.zenrizo.joe.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import ch.zenrizo.joe.compose.theme.HORIZONTAL_PADDING
import ch.zenrizo.joe.helpers.navigateSafely

/**
 * The Int goes to StrOrRes positionally, so it must be a string resource id, as the annotation
 * states.
 */
fun @receiver:StringRes Int.strOrRes() = StrOrRes(this)

/**
 * A null string is passed on as str rather than rejected.
 */
fun String?.strOrRes() = StrOrRes(str = this)

@Composable
fun NavDataLineItem(
    navData: NavData,
    modifier: Modifier = Modifier,
    controller: NavController? = null
) {
    NavigationLineItem(
        modifier = modifier,
        startIcon = navData.icon?.toInt()?.let { iconRes ->
            {
                JoeIcon(
                    drawable = iconRes,
                    modifier = Modifier.padding(end = HORIZONTAL_PADDING),
                    color = MaterialTheme.colors.primary
                )
            }
        },
        brownHeaderText = navData.brownHeaderText?.string(),
        mainText = navData.mainText?.string(),
        greyCaptionText = navData.greyCaptionText?.string(),
    ) {
        // The callback runs before navigation on the same click; navigation also needs both a
        // navId and a controller.
        navData.onCLick?.invoke()
        navData.navId?.let { id ->
            controller?.navigateSafely(id.toInt())
        }
    }
}

@Composable
fun NavigationLineItem(
    modifier: Modifier = Modifier,
    brownHeaderText: String? = null,
    mainText: String? = null,
    greyCaptionText: String? = null,
    startIcon: (@Composable () -> Unit)? = null,
    onCLick: (() -> Unit)? = null
) {
    // Its null contentDescription keeps the arrow out of accessibility announcements.
    DetailedLineItem(
        modifier = modifier,
        startIcon = startIcon,
        endIcon = {
            Icon(
                Icons.Default.ArrowForwardIos,
                contentDescription = null,
                tint = MaterialTheme.colors.onBackground
            )
        },
        brownHeaderText = brownHeaderText,
        mainText = mainText,
        greyCaptionText = greyCaptionText,
        onCLick = onCLick
    )
}
