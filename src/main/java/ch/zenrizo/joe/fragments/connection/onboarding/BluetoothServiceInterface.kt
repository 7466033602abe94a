/*
 * Listener for a Bluetooth service: receives onboarding state changes and commands identified as
 * received.
 */
package ch.zenrizo.joe.fragments.connection.onboarding

import ch.zenrizo.joe.fragments.connection.view_model.OnBoardingEnum

interface BluetoothServiceInterface {
    fun onStateChanged(onBoarding: OnBoardingEnum)
    fun onCommandReceived(command: BluetoothV2CommandsEnum)
}
