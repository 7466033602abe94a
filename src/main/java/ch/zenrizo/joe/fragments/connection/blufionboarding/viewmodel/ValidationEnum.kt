/*
 * Outcomes of the onboarding PIN and Wi-Fi password checks.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel

enum class ValidationEnum {
    VALID,
    WIFI_PASSWORD_MIN_LENGTH,
    EMPTY_PASSWORD,
    NO_VALID_PIN,
    MISMATCH_PIN,
    OTHER_ERROR,
    NONE
}
