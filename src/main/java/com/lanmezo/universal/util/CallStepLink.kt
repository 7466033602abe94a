/*
 * Deep link whose step is whatever PermissionsStep.nextStep picks for the config; the private
 * constructor leaves create as the only factory.
 */
package com.lanmezo.universal.util

import com.lanmezo.universal.model.Config
import com.lanmezo.universal.scenario.Step
import com.lanmezo.universal.scenario.steps.PermissionsStep

class CallStepLink private constructor(config: Config) : StepLink(config) {

    override fun createStep(): Step {
        return PermissionsStep.nextStep(config)
    }

    companion object {

        fun create(config: Config): StepLink {
            return CallStepLink(config)
        }
    }
}
