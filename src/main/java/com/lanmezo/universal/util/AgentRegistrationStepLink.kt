/*
 * Deep link that, when StepLink executes it, builds an AgentRegistrationStep from a temporary
 * token, the config and a flag for starting with old login.
 */
package com.lanmezo.universal.util

import com.lanmezo.universal.model.Config
import com.lanmezo.universal.scenario.Step
import com.lanmezo.universal.scenario.steps.AgentRegistrationStep

/**
 * The constructor is private, so create is the only way to build one, and it hands the link back
 * as a plain StepLink.
 */
class AgentRegistrationStepLink private constructor(
    config: Config,
    private val temporaryToken: String,
    private val startWithOldLogin: Boolean,
) : StepLink(config) {

    override fun createStep(): Step? {
        return AgentRegistrationStep.with(temporaryToken, config, startWithOldLogin)
    }

    companion object {

        fun create(
            temporaryToken: String,
            config: Config,
            startWithOldLogin: Boolean,
        ): StepLink {
            return AgentRegistrationStepLink(
                config,
                temporaryToken,
                startWithOldLogin,
            )
        }
    }
}
