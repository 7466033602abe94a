/*
 * Lists the three tutorial steps that Tutorial uses as its current and next step.
 */
package ch.zenrizo.joe.fragments.product_overview.model

enum class StepTutorialEnum {
    step1,
    step2,
    step3,
}
