package com.lanmezo.universal

import android.net.Uri
import com.lanmezo.core.experiences.wrapper.VisualAssistanceWrapper

/**
 * The visual assistance experience: the link is started by the universal SDK.
 */
class VisualAssistanceWrapperImpl : VisualAssistanceWrapper {
    override fun start(uri: Uri) {
        Universal.start(uri.toString())
    }
}
