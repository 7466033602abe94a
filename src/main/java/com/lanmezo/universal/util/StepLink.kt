/*
 * Deep link that, on execute, starts a Scenario wrapping the step its subclass creates, or logs an
 * error when there is none.
 */
package com.lanmezo.universal.util

import android.content.Context
import com.lanmezo.universal.Universal
import com.lanmezo.universal.model.Config
import com.lanmezo.universal.scenario.Scenario
import com.lanmezo.universal.scenario.Step

open class StepLink protected constructor(val config: Config) : Deeplink() {

    protected open fun createStep(): Step? {
        return null
    }

    /**
     * createStep runs at most once; later executes reuse the same cached Step.
     */
    val step: Step? by lazy { createStep() }

    override fun execute(context: Context) {
        super.execute(context)
        val startedStep = step
        // The base createStep returns null, so a plain StepLink only logs this error and starts
        // nothing.
        if (startedStep == null) {
            logger.e("Step is null...")
            return
        }
        Universal.start(Scenario.with(startedStep))
    }

}
