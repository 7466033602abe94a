/*
 * Shared top-level constants for the app: bundle and preference keys, preference file names, fixed
 * URLs, a support number and default sizes. Other code refers to them by name, so each key string
 * is defined in one place.
 */
package allatro.src.shared_constants

const val SHOP_URL = "www.vendor.example"
const val CUSTOMER_SUPPORT_PHONE_NUMBER = "+00 00 000 00 00"
const val DEFAULT_WIFI_PIN_LENGHT = 6
const val phoneNumberURL = "https://rd.vendor-cloud.example/redirects/phonenumber.php"
const val BUNDLE_KEY_PIN_MODE = "BUNDLE_KEY_PIN_MODE"
const val ON_BOARDING_WIFI_URL = "https://vendor.example/wifi"
const val BUNDLE_KEY_CONNECTION_STATE = "BUNDLE_KEY_CONNECTION_STATE"
const val BUNDLE_KEY_AGB_PRIVACY_ACCEPTED = "BUNDLE_KEY_AGB_PRIVACY_ACCEPTED"
const val BUNDLE_KEY_AGB_PRIVACY_CHECK_SUM = "BUNDLE_KEY_AGB_PRIVACY_CHECK_SUM"
const val BUNDLE_KEY_AGB_TERMS_CHECK_SUM = "BUNDLE_KEY_AGB_TERMS_CHECK_SUM"
const val BUNDLE_KEY_AGB_TERMS_ACCEPTED = "BUNDLE_KEY_AGB_TERMS_ACCEPTED"
const val BUNDLE_KEY_AGB_PRIVACY_OR_TERMS = "BUNDLE_KEY_AGB_PRIVACY_OR_TERMS"

/**
 * PREF_FILE and PERMANENT_PREF_FILE name two separate preference files, so a key stored in one is
 * not visible through the other.
 */
const val PREF_FILE = "pref_file"

const val acceptLanguage = "Accept-Language"

const val DISMISS_LOADING_FRAGMENT = "DISMISS_LOADING_FRAGMENT"
const val defaultPdfSpacing = 4
const val SAVE_LOGS_KEY = "SAVE_LOGS_KEY"

const val UPDATE_STATUS_KEY = "updateStatus"
const val FROG_TYPE = "frogType"
const val PERMANENT_PREF_FILE = "PERMANENT_PREF_FILE"

/**
 * Top-level TAG in this package; classes that declare their own TAG, such as MachinesFileLoader's
 * companion, log under their own value instead.
 */
const val TAG = "PREFERENCEHELPER"

const val IS_QR_CODE_SCAN_ANDROID_10_EVER_DONE_KEY = "isAndroid10QRCodeScan"

const val PASSED_TUTORIAL = "PASSED_TUTORIAL"

const val ALERT_TYPE_BUNDLE_KEY = "alertType"
const val PREFERENCE_KEY_MENU_LOCK_PIN = "PREFERENCE_KEY_MENU_LOCK_PIN"
const val PREFERENCE_KEY_COUNTDOWN = "PREFERENCE_KEY_COUNTDOWN"
const val PREFERENCE_KEY_MENU_LOCK_NUMBER_TRIES = "PREFERENCE_KEY_MENU_LOCK_NUMBER_TRIES"
const val PREFERENCE_KEY_UNITS = "PREFERENCE_KEY_UNITS"
