/*
 * Builds the digital customer support permission screen. It assembles a list of permission buttons
 * for microphone, camera and phone state, and adds notifications on Android 13 and later. It then
 * hands the list and an info text to DCSPermissionsScreen, together with a callback that moves on
 * to the connecting screen. All the buttons share the same open-settings message.
 */
package ch.zenrizo.joe.fragments.more.customersupport

import android.annotation.SuppressLint
import android.os.Build
import androidx.compose.runtime.Composable
import ch.zenrizo.joe.R
import ch.zenrizo.joe.compose.helper.ComposeBaseFragment
import ch.zenrizo.joe.compose.helper.stringResource
import ch.zenrizo.joe.fragments.permission.PermissionButtonLayout
import ch.zenrizo.joe.fragments.permission.PermissionsFragment
import ch.zenrizo.joe.helpers.findNavControllerOrNull
import ch.zenrizo.joe.helpers.navigateSafely

class DCSPermissionsFragment : ComposeBaseFragment() {

    /**
     * Silences lint's API-level check for this method; the only entry that needs a newer platform
     * sits behind the version check below.
     */
    @SuppressLint("NewApi")
    @Composable
    override fun ComposeContent() {
        // This intro text is passed to DCSPermissionsScreen alongside the buttons.
        val infoText = stringResource(id = R.string.joe_digital_customer_support_permissions_text)

        // Create a list of available permissions
        val permissionButtonLayouts = mutableListOf(
            PermissionButtonLayout(
                title = stringResource(id = R.string.joe_digital_customer_support_permissions_microphone_title),
                message = stringResource(id = R.string.joe_digital_customer_support_permissions_open_settings),
                icon = R.drawable.universal_icon_call_micro,
                manifestPermissionString = android.Manifest.permission.RECORD_AUDIO,
                permissionId = PermissionsFragment.MICROPHONE_PERMISSION
            ),
            PermissionButtonLayout(
                title = stringResource(id = R.string.joe_digital_customer_support_permissions_camera_title),
                message = stringResource(id = R.string.joe_digital_customer_support_permissions_open_settings),
                icon = R.drawable.universal_icon_call_share_photo,
                manifestPermissionString = android.Manifest.permission.CAMERA,
                permissionId = PermissionsFragment.CAMERA_PERMISSION,
            ),
            PermissionButtonLayout(
                title = stringResource(id = R.string.joe_more_address_phone),
                message = stringResource(id = R.string.joe_digital_customer_support_permissions_open_settings),
                icon = R.drawable.ic_phone_white,
                manifestPermissionString = android.Manifest.permission.READ_PHONE_STATE,
                permissionId = PermissionsFragment.PHONE_CALL_PERMISSION,
            )
        )

        // The POST_NOTIFICATIONS runtime permission exists only from API 33 (TIRAMISU). That is
        // why the list is mutable: devices below 33 get three buttons and newer ones get four.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionButtonLayouts.add(
                PermissionButtonLayout(
                    title = stringResource(id = R.string.joe_digital_customer_support_permissions_notification_title),
                    message = stringResource(id = R.string.joe_digital_customer_support_permissions_open_settings),
                    icon = R.drawable.universal_icon_call_messaging,
                    manifestPermissionString = android.Manifest.permission.POST_NOTIFICATIONS,
                    permissionId = PermissionsFragment.NOTIFICATION_PERMISSION,
                )
            )
        }
        // The fragment itself is passed as the third argument. The trailing lambda is the continue
        // action the screen invokes.
        DCSPermissionsScreen(
            permissionButtonLayouts,
            infoText,
            this,
            {
                // If no NavController is found, the call does nothing and the user stays on this
                // screen.
                findNavControllerOrNull(this)?.navigateSafely(R.id.connecting_digital_customer_support_dest)
            }
        )
    }

    /**
     * Keeps the toolbar visible on this screen.
     */
    override val hideToolBar: Boolean
        get() = false
}
