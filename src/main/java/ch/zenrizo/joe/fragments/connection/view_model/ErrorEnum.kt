/*
 * Enumerates validation and connection errors, from password, name and PIN problems to failed
 * onboarding; NONE means no error.
 */
package ch.zenrizo.joe.fragments.connection.view_model

enum class ErrorEnum {
    NONE,
    EMPTY_PASSWORD,
    WIFI_PASSWORD_MIN_LENGTH,

    MACHINE_NAME_EMPTY,

    NO_VALID_PIN,
    MISMATCH_PIN,

    NOT_VALID_JURA_NETWORK,
    CANCEL_ONBOARDING,
    COULD_NOT_CONNECT_TO_CM_WIFI,

    ONBOARDING_FAILED,
}
