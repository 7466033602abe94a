/*
 * Draws a small top-bar icon of the coffee machine's state by calling CoffeeMachineState at 28 dp
 * with the small image size.
 */
package ch.zenrizo.joe.activities

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.zenrizo.joe.compose.components.CoffeeMachineImageSize
import ch.zenrizo.joe.compose.components.CoffeeMachineState
import allatro.src.connection.enums.ConnectionState

@Composable
fun TopBarCoffeeMachineIcon(connectionState: ConnectionState, coffeeMachineImage: String?) {
    // The image may be null; it is passed on unchanged.
    CoffeeMachineState(
        Modifier.size(28.dp),
        connectionState,
        CoffeeMachineImageSize.IMAGE_SMALL,
        coffeeMachineImage
    )
}
