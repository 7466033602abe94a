/*
 * Pairs an OnBoardingEnum step with a mutable completion flag that starts as false.
 */
package ch.zenrizo.joe.model.connection

import ch.zenrizo.joe.fragments.connection.view_model.OnBoardingEnum

data class WiFiOnBoardStep(
    val step: OnBoardingEnum,
    var isStepCompleted: Boolean = false
)
