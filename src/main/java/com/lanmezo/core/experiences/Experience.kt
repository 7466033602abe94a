/*
 * A closed set of experience kinds, each carrying the Uri that Manager forwards to the
 * orchestrator. As data classes, two values are equal when both their subclass and their Uri
 * match.
 */
package com.lanmezo.core.experiences

import android.net.Uri

sealed class Experience {
    data class DigitalFlow(val uri: Uri) : Experience()
    data class VisualAssistance(val uri: Uri) : Experience()
    data class Feature(val uri: Uri) : Experience()
    data class DeveloperMod(val uri: Uri) : Experience()
    data class Login(val uri: Uri) : Experience()
}
