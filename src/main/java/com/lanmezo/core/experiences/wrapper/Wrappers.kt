package com.lanmezo.core.experiences.wrapper

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * The entry points of the SDK's experience modules, each loaded by class name (SdkDiscover); a
 * module builds the intent of its experience and starts it with the starter it is given.
 */
interface DigitalFlowWrapper {
    fun getFragment(uri: Uri): Fragment?
    fun start(uri: Uri, data: String?, starter: (Intent) -> Unit)
}

interface FeatureWrapper {
    fun start(uri: Uri, starter: (Intent) -> Unit)
}

interface DebugWrapper {
    fun start(uri: Uri, starter: (Intent) -> Unit)
}

interface LoginWrapper {
    fun start(uri: Uri, starter: (Intent) -> Unit)
}

interface VisualAssistanceWrapper {
    fun start(uri: Uri)
}
