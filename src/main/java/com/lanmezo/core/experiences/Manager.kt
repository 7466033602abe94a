/*
 * Routes an Experience to the matching Orchestrator call, together with a wrapper that the
 * SdkDiscover functions load on first use. start handles all five Experience subclasses, while
 * getExperience returns a Fragment only for DigitalFlow and throws for every other kind. When a
 * wrapper failed to load, both calls return early, giving nothing or null, and never reach the
 * orchestrator.
 */
package com.lanmezo.core.experiences

import androidx.fragment.app.Fragment

class Manager(private val orchestrator: Orchestrator) {
    /**
     * Each lazy runs its loader at most once per Manager and is synchronized by default. A null
     * result from a failed load is cached as well, so the load is never retried.
     */
    private val digitalFlowWrapper by lazy { initDigitalFlow() }
    private val visualAssistanceWrapper by lazy { initVisualAssistanceWrapper() }
    private val debugWrapper by lazy { initDebugWrapper() }
    private val featureWrapper by lazy { initFeatureWrapper() }
    private val loginWrapper by lazy { initLoginWrapper() }

    internal fun getExperience(experience: Experience) : Fragment? {
        if(experience is Experience.DigitalFlow) {
            val wrapper = digitalFlowWrapper ?: return null
            return orchestrator.getDigitalFlow(experience.uri, wrapper)
        }

        throw LanmeZoUnknownExperienceException("UnknownExperience ${experience}")
    }

    /**
     * data is forwarded only for DigitalFlow; the other kinds ignore it.
     */
    internal fun start(experience: Experience, data : String? = null) {
        if(experience is Experience.DigitalFlow) {
            val wrapper = digitalFlowWrapper ?: return
            orchestrator.createDigitalFlow(experience.uri, data, wrapper)
        } else if(experience is Experience.VisualAssistance) {
            val wrapper = visualAssistanceWrapper ?: return
            orchestrator.createVisualAssistance(experience.uri, wrapper)
        } else if(experience is Experience.Feature) {
            val wrapper = featureWrapper ?: return
            orchestrator.createSchemeStart(experience.uri, wrapper)
        } else if(experience is Experience.DeveloperMod) {
            val wrapper = debugWrapper ?: return
            orchestrator.createDebug(experience.uri, wrapper)
        } else if(experience is Experience.Login) {
            val wrapper = loginWrapper ?: return
            orchestrator.createLogin(experience.uri, wrapper)
        }
    }
}
