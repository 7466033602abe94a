/*
 * Forwards each experience request to the module wrapper that the caller passes in, adding the
 * matching intent starter where the wrapper takes one. The orchestrator holds no state, so its
 * calls need no order.
 */
package com.lanmezo.core.experiences

import android.net.Uri
import androidx.fragment.app.Fragment
import com.lanmezo.core.experiences.wrapper.DebugWrapper
import com.lanmezo.core.experiences.wrapper.DigitalFlowWrapper
import com.lanmezo.core.experiences.wrapper.FeatureWrapper
import com.lanmezo.core.experiences.wrapper.LoginWrapper
import com.lanmezo.core.experiences.wrapper.VisualAssistanceWrapper

/**
 * Hands each experience to its module, with the intent starter that launches it from the shared
 * component context.
 */
class Orchestrator {

    /**
     * The result comes straight from the wrapper, so null means the module has no fragment for
     * that link.
     */
    fun getDigitalFlow(uri: Uri, wrapper: DigitalFlowWrapper): Fragment? = wrapper.getFragment(uri)

    fun createDigitalFlow(uri: Uri, data: String?, wrapper: DigitalFlowWrapper) =
        wrapper.start(uri, data, DigitalFlowIntentStarter)

    /**
     * The visual assistance wrapper takes no starter and launches the experience by itself.
     */
    fun createVisualAssistance(uri: Uri, wrapper: VisualAssistanceWrapper) = wrapper.start(uri)

    fun createSchemeStart(uri: Uri, wrapper: FeatureWrapper) = wrapper.start(uri, SchemeStartIntentStarter)

    fun createDebug(uri: Uri, wrapper: DebugWrapper) = wrapper.start(uri, DebugIntentStarter)

    fun createLogin(uri: Uri, wrapper: LoginWrapper) = wrapper.start(uri, LoginIntentStarter)
}
