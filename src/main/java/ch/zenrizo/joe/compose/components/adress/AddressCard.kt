/*
 * Renders one saved address as a swipeable row: SwipeToDeleteContainer wraps the content and
 * reports a delete through onDeleteAddress, taps on the row body go to onAddressClick, and taps on
 * the edit label go to onEditAddress. The name, street, postal line and country stack on the left,
 * and a divider is emitted after each card.
 */
package ch.zenrizo.joe.compose.components.adress

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ch.zenrizo.joe.R
import ch.zenrizo.joe.api.model.UserAddressList
import ch.zenrizo.joe.compose.components.GrayDivider
import ch.zenrizo.joe.compose.theme.BROWN_TEXT
import ch.zenrizo.joe.compose.theme.SIZE_16
import ch.zenrizo.joe.compose.theme.STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.size
import unnamed.SwipeToDeleteContainer

@Composable
fun AddressCard(address: UserAddressList,
                onAddressClick: (address: UserAddressList) -> Unit,
                onEditAddress: (address: UserAddressList) -> Unit,
                onDeleteAddress: (address: UserAddressList) -> Unit) {
    // The content lambda's parameter shadows the function's address, so the row and its click
    // callbacks use the value the container passes back, while onDelete uses the outer parameter.
    SwipeToDeleteContainer(
        item = address,
        onDelete = {
            onDeleteAddress(address)
        }
    ) { address ->
        Box(
                modifier = Modifier
                        .fillMaxWidth()
                        .background(
                                MaterialTheme.colors.background
                        )
                        .clickable(onClick = { onAddressClick.invoke(address) })
        ) {
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(STANDARD_PADDING),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
            ) {
                Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                ) {
                    // BROWN_TEXT at size 16 sets the name apart from the plain address lines below
                    // it.
                    Text(text = address.firstName + " " + address.surName,
                            style = BROWN_TEXT.size(SIZE_16)
                    )
                    // The elvis fallback shows an empty line when streetNo is null, so the column
                    // keeps the same number of lines.
                    Text(text = address.streetNo ?: "")
                    Text(text = address.postCode + " " + address.city + " " + address.state + " "
                    )
                    // A null country falls back to an empty line, the same way as streetNo.
                    Text(text = address.country ?: "")
                }
                // The weighted spacer takes all leftover width, which pushes the edit label to the
                // right edge.
                Spacer(Modifier.weight(1f))
                // The label is centred vertically, even though the address column is top-aligned.
                Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                    Text(
                            stringResource(R.string.joe_general_edit),
                            modifier = Modifier
                                    .clickable {
                                        // This clickable sits inside the row's clickable, so a tap
                                        // on the label calls onEditAddress instead of
                                        // onAddressClick.
                                        onEditAddress(address)
                                    },
                            style = BROWN_TEXT
                    )
                }
            }
        }
    }
    // The divider is emitted after the swipe container rather than inside it, so it stays outside
    // the swiped content.
    GrayDivider()
}
