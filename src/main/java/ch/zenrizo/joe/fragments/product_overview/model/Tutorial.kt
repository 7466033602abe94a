/*
 * Holds one tutorial step's text together with its following step, which may be null.
 */
package ch.zenrizo.joe.fragments.product_overview.model

data class Tutorial(val currentStep: StepTutorialEnum, val text: String, val nextStep: StepTutorialEnum?)
