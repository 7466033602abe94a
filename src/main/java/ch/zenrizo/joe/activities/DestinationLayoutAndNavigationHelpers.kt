package ch.zenrizo.joe.activities

import ch.zenrizo.joe.R

/** Destinations from which a connection to any coffee machine in the history may be made. */
val DESTINATIONS_THAT_ALLOW_CONNECTING_TO_ANY_CM_IN_HISTORY = listOf(
    R.id.idle_screen_dest,
    R.id.connection_dest
)

/** Destinations that trigger scanning when the activity is resumed. */
val DESTINATIONS_THAT_TRIGGER_SCANNING_WHEN_ACTIVITY_RESUMED = listOf(
    R.id.maintenance_generic_dest,
    R.id.order_list_destination,
    R.id.idle_screen_dest
)

/** Destinations that will show alerts when there are alerts. */
val DESTINATIONS_THAT_SHOW_ALERTS = listOf(
    R.id.idle_screen_dest,
    R.id.order_list_destination,
    R.id.cockpitDestination,
    R.id.product_overview_edit_destination,
)

/** Destinations that will show only blocking alerts. */
val DESTINATIONS_SHOW_ONLY_BLOCKING_ALERTS = listOf(
    R.id.product_programming_settings_dest,
)

/** All those destinations that are part of onboarding and wifi specific */
val ONBOARDING_DESTINATIONS = listOf(
    R.id.blufi_info_dest, R.id.home_network_dest, R.id.blufi_machine_selector_dest,
    R.id.qr_code_scanning_dest, R.id.blufi_set_cm_name_dest, R.id.blufi_set_pin_dest,
    R.id.blufi_enter_ssid_psw_dest,

    R.id.blufi_connection_dest, R.id.wifi_onboarding_dest, R.id.blufi_successful_connection_dest,
    R.id.blufi_error_connection_dest, R.id.blufi_auto_connect_dest
)

/** Destinations that belong to the firmware update flow. */
val FROG_UPDATE_DESTINATIONS = listOf(
    R.id.smart_connect_updating_dest,
    R.id.smart_connect_before_update_dest,
    R.id.smart_connect_after_update_dest,
    R.id.smart_connect_ble_updating_dest
)

/** Destinations that show the bottom navigation. */
val DESTINATIONS_THAT_SHOW_BOTTOM_NAVIGATION = listOf(
    R.id.idle_screen_dest,
    R.id.order_list_destination,
    R.id.more_menu_destination,
    R.id.connection_dest,
    R.id.order_add_new_product_dest,
    R.id.shop_product_dest,
    R.id.shop_product_details_dest,
    R.id.shopping_cart_dest,
    R.id.shippingCosts_dest,
    R.id.shop_choose_address_destination,
    R.id.add_product_dest,
    R.id.product_overview_edit_destination
)

/** Destinations that use a custom toolbar. */
val CUSTOM_TOOLBAR_DESTINATIONS = listOf(R.id.product_preparation_countdown_dest)

/** Returns 0 for no navigation icon, null for the update dialog, else the drawable to show. */
fun getNavIconForDestination(destination: Int) = when (destination) {
    // First matching branch wins, so an id listed here never gets a close or back icon. 0 means no
    // icon and must stay distinct from null.
    R.id.blufi_auto_connect_dest,
    R.id.blufi_connection_dest,
    R.id.blufi_error_connection_dest,
    R.id.blufi_successful_connection_dest, R.id.connecting_digital_customer_support_dest,
    R.id.connection_dest, R.id.frother_unmount_dest, R.id.full_screen_alert_dest,
    R.id.idle_screen_dest, R.id.maintenance_generic_step_fragment_dest,
    R.id.more_menu_destination, R.id.order_add_new_product_dest,
    R.id.order_list_destination, R.id.product_intake_destination,
    R.id.product_preparation_countdown_dest, R.id.product_preparation_enjoy_dest,
    R.id.shop_product_dest, R.id.smart_connect_ble_updating_dest,
    R.id.smart_connect_updating_dest, R.id.wifi_onboarding_dest ->
        0

    // These show a close icon instead of the default back icon.
    R.id.payment_dest, R.id.payment_error_dest, R.id.payment_success_dest,
    R.id.settings_detail_text_dest ->
        R.drawable.close_icon_white

    // The only null result; every unlisted destination falls through to the back icon.
    R.id.update_dialog_dest -> null
    else -> R.drawable.back_icon_white
}

/**
 * currentValue is consulted only for the dialog destinations; every other branch ignores it.
 */
fun shouldShowLogo(destination: Int, currentValue: Boolean?) = when (destination) {
    // These always show the logo, whatever currentValue holds.
    R.id.connection_dest, R.id.full_screen_alert_dest, R.id.idle_screen_dest,
    R.id.maintenance_generic_step_fragment_dest, R.id.more_menu_destination,
    R.id.order_add_new_product_dest, R.id.order_list_destination, R.id.product_preparation_countdown_dest,
    R.id.shop_product_dest ->
        true
    // Dialogs keep the passed current state unchanged; a null state shows the logo. Any
    // destination not listed hides it.
    R.id.confirm_update_dialog_dest, R.id.first_connect_dialog_dest,
    R.id.permission_dialog_dest, R.id.pin_dialog_dest,
    R.id.update_dialog_dest -> currentValue ?: true
    else -> false
}
