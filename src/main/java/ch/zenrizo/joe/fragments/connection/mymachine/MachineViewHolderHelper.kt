/*
 * Fills one machine row of the connection list for both adapters. setMachineDetails writes the
 * name, article number and model texts. setMachineConnectionState then reads the frog's current
 * connection state to draw the state icon, label and colour the connect button, and wire both
 * click handlers to the callback. That second call needs the first to have run, because its
 * accessibility texts read the shown name. The state is read once per bind, so a row only changes
 * after it is bound again.
 */
package ch.zenrizo.joe.fragments.connection.mymachine

import android.content.Context
import android.view.View

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.components.CoffeeMachineState
import ch.zenrizo.joe.databinding.ItemConnectionTypeItemBinding
import ch.zenrizo.joe.utils.UiUtils

import allatro.src.connection.common.Connection
import allatro.src.connection.common.Frog
import allatro.src.connection.enums.ConnectionState

class MachineViewHolderHelper(val binding: ItemConnectionTypeItemBinding,
                              val callback: CoffeeMachineSelectionCallback,
                              val context: Context
) {

    /**
     * Only the connect button is shown or hidden; the cockpit view keeps its visibility.
     */
    private fun connectionButtonsVisibility(visibility: Int) {
        binding.tvConnect.visibility = visibility
    }

    // Prefers the currently connected frog instance so its live state is read
    private fun isFrogConnected(frogWrapper: Frog?): ConnectionState? {
        return if (frogWrapper == Connection.frog) {
            Connection.frog
        } else {
            frogWrapper
        }?.connectionStateFlow?.value
    }

    /**
     * Passes the row's shown name and the resource text to UiUtils.concatStrings with a space as
     * separator, for the control's spoken label.
     */
    private fun setAccessibilityContentDescription(stringId: Int): String {
        return UiUtils.concatStrings(
            " ",
            binding.tvCmUniqueName.text.toString(),
            context.getString(stringId)
        )
    }

    fun setMachineConnectionState(holderFrog: Frog?, isSavedCoffeeMachine: Boolean) {
        // The button is shown first and hidden again below only when there is no frog.
        connectionButtonsVisibility(View.VISIBLE)
        if (holderFrog != null) {
                binding.ivCoffeeMachineCompose.setContent {
                    CoffeeMachineState(
                        modifier = Modifier.size(48.dp),
                        connectionState = isFrogConnected(holderFrog),
                        coffeeMachineIcon = holderFrog.coffeeMachine.coffeeMachineImage
                    )
                }
                // CONNECTING counts as connected, so a machine still connecting already offers
                // Disconnect. For example, CONNECTING leads to the disconnect label, grey text,
                // and a click that calls onConnectionClick(false, frog, isSavedCoffeeMachine).
                val isConnected =
                    when (isFrogConnected(holderFrog)) {
                        ConnectionState.CONNECTED, ConnectionState.CONNECTING -> true
                        else -> false
                    }

                if (isConnected) {
                    binding.tvConnect.setText(R.string.joe_connection_button_disconnect)
                    binding.tvConnect.contentDescription =
                        setAccessibilityContentDescription(R.string.joe_connection_button_disconnect)
                    binding.tvConnect.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.generic_greyText
                        )
                    )
                } else {
                    binding.tvConnect.setText(R.string.joe_connection_wifi_step3_buttontitle)
                    binding.tvConnect.contentDescription =
                        setAccessibilityContentDescription(R.string.joe_connection_wifi_step3_buttontitle)
                    binding.tvConnect.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.generic_cockpit
                        )
                    )
                }
                binding.tvConnect.setOnClickListener {
                    // The first argument asks for a connection when the row is not connected and
                    // for a disconnection when it is. isConnected is captured at bind time, not
                    // read again on click.
                    callback.onConnectionClick(!isConnected, holderFrog, isSavedCoffeeMachine)
                }
                binding.viewCockpit.contentDescription =
                    setAccessibilityContentDescription(R.string.joe_cockpit_view_cockpit)
                binding.viewCockpit.setOnClickListener {
                    callback.onViewCockpitClick(holderFrog)
                }
            } else {
                // Without a frog there is nothing to connect, so the connect button is removed
                // from the layout.
                connectionButtonsVisibility(View.GONE)
            }
        }


    /**
     * A null or empty custom name falls back to the model name; for example, a custom name of ""
     * with model "X" shows "X". A null article number or model name shows as empty text.
     */
    fun setMachineDetails(customName: String?, articleNumber: String?, originalName: String?) {
        binding.tvCmUniqueName.text = if(!customName.isNullOrEmpty() ) customName else originalName
        binding.tvCmUniqueName.contentDescription = UiUtils.concatStrings(" ", context.getString(R.string.joe_accessibility_my_machine_custom_name), binding.tvCmUniqueName.text.toString())
        binding.tvCmName.text = articleNumber ?: ""
        binding.tvCmName.contentDescription = UiUtils.concatStrings(" ", context.getString(R.string.joe_accesibillity_connectionscreen_articlenumber), binding.tvCmName.text.toString())
        binding.tvCmModelName.text = originalName ?: ""
        binding.tvCmModelName.contentDescription = UiUtils.concatStrings(" ", context.getString(R.string.joe_accessibility_my_machine_model_name), binding.tvCmModelName.text.toString())
        // The status image is reset to the red status drawable on every call.
        binding.ivCoffeeMachine.setImageResource(R.drawable.machine_status_red_sm)
    }
}
