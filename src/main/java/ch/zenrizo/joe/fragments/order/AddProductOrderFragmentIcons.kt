/*
 * Holds a composable lambda that draws the rondel_big drawable 48 dp tall with a localized
 * accessibility description, kept as a value so it can fill any slot expecting a composable.
 */
package ch.zenrizo.joe.fragments.order

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.helper.stringResource

val rondelButtonIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.rondel_big),
        contentDescription = stringResource(id = R.string.joe_accesibillity_order_rondel_button),
        modifier = Modifier.height(48.dp)
    )
}
