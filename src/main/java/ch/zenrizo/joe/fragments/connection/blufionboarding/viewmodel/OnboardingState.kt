/*
 * Lists onboarding outcomes with their integer codes. fromCode maps a raw code back to its state
 * by searching the entries in order.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

enum class OnboardingState(val code: Int) {
    ERROR_SENDING_DATA(10100000),
    ERROR_SENDING_PIN_NAME(10300000),
    ERROR_NEGOTIATING_SECURITY(10200000),
    ERROR_NOT_CONNECTED(10400000),
    ERROR_PASSWORD_NOT_CORRECT(1050000),
    ERROR_GATT_CONNECTION(133),
    GENERAL_ERROR(4040000),
    SUCCESS(0),
    READY(100),
    STARTED(101),
    FAILED_TO_CONNECT_TO_FROG_WIFI(300),
    FAILED_TO_CONNECT_TO_FROG_IN_FROG_WIFI(301),
    FAILED_TO_SWITCH_BACK_TO_HOME_WIFI(302),
    FAILED_TO_FIND_FROG_IN_HOME_WIFI(303),
    UNKNOWN(999);

    companion object {
        /**
         * A code that matches no entry, such as 42, gives UNKNOWN. All codes are distinct, so at
         * most one entry can match.
         */
        fun fromCode(code: Int) : OnboardingState = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
