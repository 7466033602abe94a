/*
 * Numbers the onboarding steps in order through step, from 0 for disconnected from home Wi-Fi to
 * 11; the Bluetooth failure case uses 50, outside that sequence.
 */
package ch.zenrizo.joe.fragments.connection.view_model

enum class OnBoardingEnum(val step: Int) {

    DISCONNECTED_FROM_HOME_WIFI_STEP(0),
    CONNECTED_TO_HOME_WIFI_STEP(1),
    IN_THE_COFFEE_MACHINE_STEP(2),
    SCAN_QR_CODE_STEP(3),
    DISCONNECTED_FROM_COFFEE_MACHINE_STEP(4),
    CONNECTED_TO_COFFEE_MACHINE_STEP(5),
    SET_CM_NICKNAME_STEP(6),
    SET_CM_PIN_STEP(7),
    SET_HOME_WIFI_PASSWORD_STEP(8),
    CONNECTING_CM_TO_HOME_NETWORK_STEP(9),
    CONNECTED_CM_TO_HOME_NETWORK_STEP(10),

    PLEASE_GO_BACK_TO_HOME_ON_CM(11),

    CONNECTED_TO_BLUETOOTH_FAILED(50),
}
