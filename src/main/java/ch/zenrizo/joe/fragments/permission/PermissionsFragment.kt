/*
 * Shows a full-screen dialog holding a stack of cards that swipe downward, one for each permission
 * or device feature in the requested group that is still missing. onCreateView reads the group
 * from the arguments and checks each candidate against the current grant and feature state through
 * GeneralUtils. It hands the missing items to PermissionsAdapter, and init then wires that adapter
 * to a CardStackLayoutManager. The adapter reports button taps back through PermissionCallback,
 * and both buttons first swipe the top card away. Each finished swipe removes the front item, and
 * the dialog dismisses itself once the list is empty.
 */
package ch.zenrizo.joe.fragments.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator

import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.adapters.PermissionsAdapter
import ch.zenrizo.joe.databinding.FragmentStackViewBinding
import ch.zenrizo.joe.helpers.findNavControllerOrNull

import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import allatro.src.android_utils.GeneralUtils
import allatro.src.shared_model.permission.PermissionItem

/**
 * Acts as its own CardStackListener and PermissionCallback, so swipe events and card button taps
 * both arrive here and work on the same adapter list.
 */
class PermissionsFragment : DialogFragment(), CardStackListener, PermissionsAdapter.PermissionCallback {
    private var _binding: FragmentStackViewBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentStackViewBinding get() = _binding!!
    /**
     * Lazy, so the manager is built on first use in init, when the fragment already has a context.
     */
    private val cardStackManager by lazy { CardStackLayoutManager(context, this) }
    /**
     * Starts empty; onCreateView gives it a new list, and removeItemAtPosition changes that same
     * list in place.
     */
    private val adapterPermissionCard by lazy { PermissionsAdapter(arrayListOf()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStackViewBinding.inflate(inflater, container, false)

        // With no arguments bundle this is null, no branch below matches and the list stays empty;
        // with a bundle that lacks the key it falls back to ALL_PERMISSIONS.
        val permissionType: Int? = arguments?.getInt(PERMISSION_BUNDLE_KEY, ALL_PERMISSIONS)
        // A string resource id that replaces the camera card's description; null or 0 keeps the
        // default text.
        val permissionDescription: Int? = arguments?.getInt(PERMISSION_DESCRIPTION_BUNDLE_KEY,0)
        val view = binding.root
        val permissionList = arrayListOf<PermissionItem>()

        // Each item carries title, description and button text resources, the permission string or
        // settings action, a request code, and whether it is a runtime grant or a feature to
        // switch on.
        val locationItem = PermissionItem(
            R.string.joe_general_permission_location_title,
            R.string.joe_general_permission_location_description,
            R.string.joe_general_permission_grant,
            Manifest.permission.ACCESS_FINE_LOCATION,
            LOCATION_REQUEST_CODE,
            TYPE_PERMISSION_GRANT
        )
        // Below Android 12 the permission slot holds a single space instead of BLUETOOTH_CONNECT;
        // onGrantPermissionClicked picks out this card by its request code, not by that string.
        val bluetoothPermissionItem = PermissionItem(
            R.string.joe_general_bluetooth,
            R.string.joe_general_permission_location_description,
            R.string.joe_general_enable,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT else " ",
            ENABLE_BLUETOOTH_SCAN_AND_CONNECT,
            TYPE_PERMISSION_GRANT
        )
        val storagePermissionItem = PermissionItem(
            R.string.joe_general_permission_storage_title,
            R.string.joe_general_permission_storage_description,
            R.string.joe_general_permission_grant,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            STORAGE_REQUEST_CODE,
            TYPE_PERMISSION_GRANT
        )
        val cameraPermissionItem = PermissionItem(
            R.string.joe_general_permission_camera_title,
            if (permissionDescription != null && permissionDescription != 0) permissionDescription else R.string.joe_general_permission_camera_description,
            R.string.joe_general_permission_grant,
            Manifest.permission.CAMERA,
            CAMERA_REQUEST_CODE,
            TYPE_PERMISSION_GRANT
        )
        // Feature items are matched in onGrantPermissionClicked by their permission value,
        // BLUETOOTH or the location settings action, rather than by request code.
        val enableBluetoothPermissionItem = PermissionItem(
            R.string.joe_general_bluetooth,
            R.string.joe_permissions_bluetooth_disabled_explanation,
            R.string.joe_general_enable,
            Manifest.permission.BLUETOOTH,
            ENABLE_BLUETOOTH,
            TYPE_PERMISSION_FEATURE
        )
        val enableLocationPermissionItem = PermissionItem(
            R.string.joe_connection_noLocation_title,
            R.string.joe_connection_noLocation_message,
            R.string.joe_general_enable,
            Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            ENABLE_LOCATION,
            TYPE_PERMISSION_FEATURE
        )
        val microphonePermissionItem = PermissionItem(
            R.string.joe_digital_customer_support_permissions_microphone_title,
            R.string.joe_digital_customer_support_permissions_microphone_message,
            R.string.joe_general_enable,
            Manifest.permission.RECORD_AUDIO,
            MICROPHONE_PERMISSION,
            TYPE_PERMISSION_GRANT
        )
        val phoneCallPermissionItem = PermissionItem(
            R.string.joe_more_address_phone,
            R.string.joe_digital_customer_support_permissions_read_phone_state_message,
            R.string.joe_general_enable,
            Manifest.permission.READ_PHONE_STATE,
            PHONE_CALL_PERMISSION,
            TYPE_PERMISSION_GRANT
        )
        // Each branch adds only the items whose check fails, in the order written, and the first
        // item added becomes the top card. Every branch goes through a GodActivity cast, so with
        // any other host nothing is added. Example: for ENABLE_BLUETOOTH with location granted but
        // Bluetooth and location services off, the stack holds the Bluetooth card on top and the
        // location settings card below it.
        when (permissionType) {
            LOCATION_PERMISSION -> {
                val host = context as? GodActivity
                host?.let {
                    if (!GeneralUtils.isPermissionGranted(it, locationItem.permission)) permissionList.add(locationItem)
                    if (!GeneralUtils.isLocationEnabled(it)) permissionList.add(enableLocationPermissionItem)
                }
            }
            STORAGE_PERMISSION -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, storagePermissionItem.permission)) permissionList.add(storagePermissionItem)
                }
            }
            CAMERA_PERMISSION -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, cameraPermissionItem.permission)) permissionList.add(cameraPermissionItem)
                }
            }
            ENABLE_BLUETOOTH -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, locationItem.permission)) permissionList.add(locationItem)
                    if (!GeneralUtils.isBluetoothEnabled(false, it)) permissionList.add(enableBluetoothPermissionItem)
                    if (!GeneralUtils.isLocationEnabled(it)) permissionList.add(enableLocationPermissionItem)
                }
            }
            ENABLE_LOCATION -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isLocationEnabled(it)) permissionList.add(enableLocationPermissionItem)
                }
            }
            TAKE_PHOTO_PERMISSIONS -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, cameraPermissionItem.permission)) permissionList.add(cameraPermissionItem)
                }
            }
            FIRST_SCREEN_PERMISSION -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, bluetoothPermissionItem.permission)) permissionList.add(bluetoothPermissionItem)
                    if (!GeneralUtils.isPermissionGranted(it, locationItem.permission)) permissionList.add(locationItem)
                    if (!GeneralUtils.isLocationEnabled(it)) permissionList.add(enableLocationPermissionItem)
                    if (!GeneralUtils.isBluetoothEnabled(false, it)) permissionList.add(enableBluetoothPermissionItem)
                }
            }
            ENABLE_BLUETOOTH_SCAN_AND_CONNECT -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, bluetoothPermissionItem.permission)) permissionList.add(bluetoothPermissionItem)
                }
            }
            MICROPHONE_PERMISSION -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, microphonePermissionItem.permission)) permissionList.add(microphonePermissionItem)
                }
            }
            PHONE_CALL_PERMISSION -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, phoneCallPermissionItem.permission)) permissionList.add(phoneCallPermissionItem)
                }
            }
            ALL_PERMISSIONS -> {
                (context as? GodActivity)?.let {
                    if (!GeneralUtils.isPermissionGranted(it, locationItem.permission)) permissionList.add(locationItem)
                    if (!GeneralUtils.isPermissionGranted(it, bluetoothPermissionItem.permission)) permissionList.add(bluetoothPermissionItem)
                    if (!GeneralUtils.isPermissionGranted(it, cameraPermissionItem.permission)) permissionList.add(cameraPermissionItem)
                    if (!GeneralUtils.isLocationEnabled(it)) permissionList.add(enableLocationPermissionItem)
                    if (!GeneralUtils.isBluetoothEnabled(false, it)) permissionList.add(enableBluetoothPermissionItem)
                }
            }
            NOTIFICATION_PERMISSION -> {
                // Below Android 13 this branch adds nothing, so the list stays empty and the
                // dialog is popped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val notificationPermissionItem = PermissionItem(
                        R.string.joe_digital_customer_support_permissions_notification_title,
                        R.string.joe_digital_customer_support_permissions_notification_message,
                        R.string.joe_general_enable,
                        Manifest.permission.POST_NOTIFICATIONS,
                        NOTIFICATION_PERMISSION,
                        TYPE_PERMISSION_GRANT
                    )
                    (context as? GodActivity)?.let {
                        if (!GeneralUtils.isPermissionGranted(it, notificationPermissionItem.permission)) permissionList.add(notificationPermissionItem)
                    }
                }
            }
        }
        // Popping the back stack does not end this call; the adapter, callback and window setup
        // below still run on the empty list.
        if (permissionList.size == 0) {
            findNavControllerOrNull()?.popBackStack()
        }
        // The adapter now holds this local list, which removeItemAtPosition later shrinks card by
        // card.
        adapterPermissionCard.permissions = permissionList
        setPermissionsCallback(this)
        // dialog is null when the fragment is not shown as a dialog, and these calls are then
        // skipped. Touches outside the cards do not close it, so it closes through the card
        // buttons, swipes or the system back action.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches the started state.
     */
    @SuppressLint("InlinedApi")
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {

    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, after super.onStart has shown the dialog, so it fills the
        // screen instead of wrapping its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Portrait stacks the cards from the top, landscape from the right.
        cardStackManager.setStackFrom(if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) StackFrom.Top else StackFrom.Right)
        cardStackManager.setVisibleCount(5)
        cardStackManager.setTranslationInterval(12.0f)
        cardStackManager.setScaleInterval(0.95f)
        // A manual drag must pass 30 percent of the swipe distance before release completes it;
        // shorter drags spring back and report onCardCanceled instead of onCardSwiped.
        cardStackManager.setSwipeThreshold(0.3f)
        // Only downward swipes are allowed, the same Bottom direction that
        // onClosePermissionClicked uses for its programmatic swipe.
        cardStackManager.setDirections(listOf(Direction.Bottom))
        cardStackManager.setCanScrollHorizontal(false)
        cardStackManager.setCanScrollVertical(true)
        cardStackManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        cardStackManager.setOverlayInterpolator(LinearInterpolator())
        binding.stackView.layoutManager = cardStackManager
        binding.stackView.adapter = adapterPermissionCard
        binding.stackView.itemAnimator.apply {
            // removeItemAtPosition reports a removal and resets the top position. Turning off change
            // animations keeps the card that moves into the front slot from cross-fading.
            if (this is DefaultItemAnimator) supportsChangeAnimations = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The card is swiped away before the system prompt or settings screen appears, so each tap
     * removes exactly one card whatever the user then decides.
     */
    override fun onGrantPermissionClicked(permissionItem: PermissionItem) {
        onClosePermissionClicked()
        when (permissionItem.permissionType) {
            TYPE_PERMISSION_GRANT -> {
                // On Android 12 and later Bluetooth needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT
                // together, and fine location is requested with coarse location alongside, as the
                // platform expects from that version on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissionItem.permissionRequestCode == ENABLE_BLUETOOTH_SCAN_AND_CONNECT) {
                    requestPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissionItem.permissionRequestCode == LOCATION_REQUEST_CODE) {
                    requestPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                }
                else {
                    // Other grants go through GeneralUtils with the item's request code; this cast
                    // throws if the host is not a GodActivity or the fragment is detached.
                    val isPermissionGranted = GeneralUtils.isPermissionGranted(context as GodActivity, permissionItem.permission)
                    if (!isPermissionGranted) GeneralUtils.askToGrantPermissionIfNotGranted(context as GodActivity, permissionItem.permission, permissionItem.permissionRequestCode)
                }
            }
            // Feature items have no runtime permission; the matching switch is asked for only if
            // it is still off when the tap arrives.
            TYPE_PERMISSION_FEATURE -> {
                context?.let {
                    when (permissionItem.permission) {
                        Manifest.permission.BLUETOOTH -> if (!GeneralUtils.isBluetoothEnabled(false, it)) GeneralUtils.askToEnableBluetooth(it, false)
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS -> if (!GeneralUtils.isLocationEnabled(it)) GeneralUtils.askToEnableLocation(it)
                    }
                }
            }
        }
    }

    /**
     * Drives a programmatic downward swipe with an accelerating animation; the resulting
     * onCardSwiped removes the item just as a manual swipe would.
     */
    override fun onClosePermissionClicked() {
        val setting = SwipeAnimationSetting.Builder()
            .setDirection(Direction.Bottom)
            .setDuration(Duration.Normal.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        cardStackManager.setSwipeAnimationSetting(setting)
        binding.stackView.swipe()
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {

    }

    /**
     * Always index 0, because each swiped card is removed at once and the front card therefore
     * stays at the head of the list.
     */
    override fun onCardSwiped(direction: Direction?) {
        removeItemAtPosition(0)
    }

    override fun onCardRewound() {

    }

    override fun onCardCanceled() {

    }

    override fun onCardAppeared(view: View?, position: Int) {

    }

    override fun onCardDisappeared(view: View?, position: Int) {

    }

    /**
     * An out-of-range position, for example a swipe arriving after the list is already empty,
     * dismisses directly.
     */
    private fun removeItemAtPosition(position: Int) {
        if (position < adapterPermissionCard.permissions.size) {
            adapterPermissionCard.permissions.removeAt(position)
            adapterPermissionCard.notifyItemRemoved(position)
            // The manager moves its top position forward after a swipe, but the swiped item is
            // gone from the list. Example: with three cards a swipe moves the top position to 1
            // and the removal leaves two items; resetting to 0 shows the former second card
            // instead of skipping it.
            cardStackManager.topPosition = 0
            // Removing the last card closes the dialog without any further tap.
            if (adapterPermissionCard.permissions.size == 0) dismiss()
        } else {
            dismiss()
        }
    }

    private fun setPermissionsCallback(permissionCallback: PermissionsAdapter.PermissionCallback) {
        adapterPermissionCard.setPermissionCallback(permissionCallback)
    }

    /**
     * Group values passed under PERMISSION_BUNDLE_KEY pick a branch in onCreateView, and several
     * also serve as request codes on items. TYPE_PERMISSION_GRANT and TYPE_PERMISSION_FEATURE tell
     * onGrantPermissionClicked which path to take.
     */
    companion object {
        // Individual permissions
        const val STORAGE_PERMISSION = 1
        const val LOCATION_PERMISSION = 3
        const val CAMERA_PERMISSION = 2
        const val ENABLE_BLUETOOTH = 4
        const val ENABLE_LOCATION = 5
        const val TAKE_PHOTO_PERMISSIONS = 6
        const val FIRST_SCREEN_PERMISSION = 7
        const val BLUETOOTH_SCAN = 8
        const val ENABLE_BLUETOOTH_SCAN_AND_CONNECT = 9
        const val TYPE_PERMISSION_FEATURE = 10
        /**
         * The group used when the bundle lacks PERMISSION_BUNDLE_KEY.
         */
        const val ALL_PERMISSIONS = 0
        const val MICROPHONE_PERMISSION = 11
        const val PHONE_CALL_PERMISSION = 12
        const val NOTIFICATION_PERMISSION = 13

        // Send these to permission fragment to indicate what to ask
        const val PERMISSION_BUNDLE_KEY = "permissionType"
        /**
         * Holds an Int resource id for an alternative camera description; 0 means none.
         */
        const val PERMISSION_DESCRIPTION_BUNDLE_KEY = "permissionDescription"

        // Use these as indexes to distinguish between grant permission and allow feature
        const val TYPE_PERMISSION_GRANT = 20

        /**
         * Request codes handed to GeneralUtils.askToGrantPermissionIfNotGranted;
         * LOCATION_REQUEST_CODE also marks the location card for the Android 12 two-permission
         * request.
         */
        const val LOCATION_REQUEST_CODE = 1258
        const val STORAGE_REQUEST_CODE = 115
        const val CAMERA_REQUEST_CODE = 2425
    }
}
