/*
 * Shows an empty state that fills the screen, with a faded coffee-machine image over a message
 * that defaults to a string resource. Two equal-weight spacers hold that content in the space
 * above a downward arrow icon, which sits at the bottom. The arrow is drawn for every build type
 * except "appinchina".
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.BuildConfig
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.WHITE_TEXT
import ch.zenrizo.joe.compose.theme.grey
import ch.zenrizo.joe.compose.theme.size

@Composable
fun NoConnectedCoffeeMachine(text: String = stringResource(R.string.joe_connection_noConnection_forTheFirstTime)) {
    Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the one below have equal weight 1f, so they split the spare height
        // evenly and the inner column is centred between the top and the arrow.
        Spacer(modifier = Modifier.weight(1f))
        Column(
                modifier = Modifier.padding(STANDARD_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The alpha of 0.25f draws the image at a quarter of full opacity. A null
            // contentDescription gives it no spoken label for accessibility services.
            Image(
                    painter = painterResource(R.drawable.machine_normal),
                    contentDescription = null,
                    alpha = 0.25f
            )
            Text(
                    text = text,
                    style = WHITE_TEXT.size(SIZE_16),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(STANDARD_PADDING)
            )
        }
        // Because the icon comes after this spacer, it is pushed to the bottom of the column. In
        // the appinchina build nothing follows the spacer, so the inner column is centred on the
        // full height.
        Spacer(modifier = Modifier.weight(1f))
        // The downward arrow hint is left out of the appinchina build
        if (BuildConfig.BUILD_TYPE != "appinchina") {
            // The ArrowForward icon points right, and rotate(90f) turns it clockwise so that it
            // points down. It is drawn at 48.dp in the grey tint.
            Icon(
                    Icons.Outlined.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier
                            .size(48.dp)
                            .rotate(90f),
                    tint = grey
            )
        }
    }
}
