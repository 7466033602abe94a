/*
 * Renders a permission row as a button with an icon, a title and a message, and a border that is
 * green when the permission is granted and red otherwise. joePermissionButton ties the button to
 * the fragment's view lifecycle. On start it asks for the permission through grantPermissions. On
 * resume it re-checks the grant into state that it returns to the caller. A click also calls
 * grantPermissions, which opens the permission dialog destination only when the permission is
 * missing and a NavController can be found.
 */
package ch.zenrizo.joe.compose.components

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.theme.BORDER_WIDTH
import ch.zenrizo.joe.compose.theme.HALF_STANDARD_PADDING
import ch.zenrizo.joe.compose.theme.LARGE_PADDING
import ch.zenrizo.joe.compose.theme.ROUNDED_CORNER
import ch.zenrizo.joe.compose.theme.generic_cards
import ch.zenrizo.joe.compose.theme.white
import ch.zenrizo.joe.compose.theme.small_base_text
import ch.zenrizo.joe.compose.theme.small_grey_text
import ch.zenrizo.joe.fragments.permission.PermissionButtonLayout
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely
import allatro.src.android_utils.GeneralUtils

@Composable
private fun PermissionButtonComposable(
    layout: PermissionButtonLayout,
    isPermissionGranted: Boolean,
    onClick: () -> Unit
) {
    // The border color is the only visual cue of the grant state.
    val borderColor = if (isPermissionGranted) {
        Color.Green
    } else {
        Color.Red
    }
    Button(
        shape = ROUNDED_CORNER,
        border = BorderStroke(BORDER_WIDTH, borderColor),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = generic_cards,
            contentColor = white
        ),
        onClick = onClick
    ) {
        Image(
            painter = painterResource(id = layout.icon),
            contentDescription = null,
            modifier = Modifier
                .size(LARGE_PADDING)
        )
        Spacer(modifier = Modifier.width(HALF_STANDARD_PADDING))
        // A weight of 1f gives the text column all the width left after the icon and the spacer.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = layout.title,
                modifier = Modifier.fillMaxWidth(),
                style = small_base_text
            )
            Text(
                text = layout.message,
                modifier = Modifier.fillMaxWidth(),
                style = small_grey_text
            )
        }
    }
}

@Composable
fun joePermissionButton(buttonLayout: PermissionButtonLayout, fragment: Fragment): MutableState<Boolean> {

    val context = LocalContext.current
    // The state is remembered across recompositions and starts false, so the border shows red
    // until the first ON_RESUME check sets it.
    val isPermissionGranted = remember {
        mutableStateOf(false)
    }
    val ownerLifecycle = fragment.viewLifecycleOwner
    // The effect is keyed on the view lifecycle owner, so a new fragment view registers a fresh
    // observer, and onDispose detaches the old one to avoid a leak.
    DisposableEffect(ownerLifecycle) {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    // ON_START comes before ON_RESUME, so each time the view becomes visible the
                    // dialog is requested first, and the grant is then re-read.
                    Lifecycle.Event.ON_START -> {
                        Log.d("PermissionButton", "on start event")
                        grantPermissions(
                            context,
                            buttonLayout.manifestPermissionString,
                            buttonLayout.permissionId,
                            fragment
                        )
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        // Re-reading on every resume lets the border reflect a grant that changed
                        // while the view was paused.
                        isPermissionGranted.value = GeneralUtils.isPermissionGranted(
                            context,
                            buttonLayout.manifestPermissionString
                        )
                    }
                    else -> {
                    }
                }

            }
        ownerLifecycle.lifecycle.addObserver(observer)
        onDispose {
            ownerLifecycle.lifecycle.removeObserver(observer)
        }
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        PermissionButtonComposable(buttonLayout, isPermissionGranted.value) {
            grantPermissions(
                context,
                buttonLayout.manifestPermissionString,
                buttonLayout.permissionId,
                fragment
            )
        }
    }
    // The same state object is returned, so callers that read its value recompose when the grant
    // status changes.
    return isPermissionGranted
}

// Opens the permission dialog if the permission has not been granted yet
internal fun grantPermissions(
    context: Context,
    manifestPermissionString: String,
    permissionId: Int,
    fragment: Fragment
) {
    // If the permission is already granted, or no NavController is found, the call does nothing.
    if (!GeneralUtils.isPermissionGranted(context, manifestPermissionString)) {
        val navController = fragment.findNavControllerOrNull()
        navController?.let {
            val bundle = Bundle()
            bundle.putInt("permissionType", permissionId)
            bundle.putInt(
                "permissionDescription",
                R.string.joe_digital_customer_support_permissions_camera_message
            )
            // The bundle carries the permission id and a string resource id for the dialog
            // destination.
            navController.navigateSafely(R.id.permission_dialog_dest, bundle)
        }
    }
}
