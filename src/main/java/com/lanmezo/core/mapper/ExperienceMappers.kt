/*
 * Maps a Uri onto an Experience variant by testing its first path segment, scheme and host in a
 * fixed order, throwing LanmeZoUnknownUrlException when nothing matches. toVisualAssistance builds
 * on toExperience and adds a check on the variant.
 */
package com.lanmezo.core.mapper

import android.net.Uri
import android.util.Log

import com.lanmezo.core.experiences.Experience
import com.lanmezo.core.experiences.LanmeZoUnknownUrlException

/**
 * Gives null instead of throwing when the Uri has no path segments, so the comparisons below just
 * fail.
 */
fun Uri.firstPath(): String? {
    return try {
        this.pathSegments[0]
    } catch (e: IndexOutOfBoundsException) {
        null
    }
}

/**
 * The first matching branch wins: a "debug" Uri whose first segment is "a" becomes DigitalFlow.
 */
@Throws(LanmeZoUnknownUrlException::class)
internal fun Uri.toExperience(): Experience = when {
    this.firstPath() == "a" -> Experience.DigitalFlow(this)
    this.firstPath() == "feature" -> Experience.Feature(this)
    this.scheme == "debug" -> Experience.DeveloperMod(this)
    this.firstPath() == "b"
        || this.firstPath() == "call"
        || this.firstPath() == "app_webrtc"
        || this.firstPath() == "noapp"
        || this.firstPath() == "noapp_webrtc"
        || this.firstPath() == "noapp_choice"
        || this.firstPath() == "register"
        || this.firstPath() == "mobile"
        || this.host == "rtcc"
    -> Experience.VisualAssistance(this)
    (this.host?.startsWith("login") ?: false) && this.firstPath() == "sso" -> Experience.VisualAssistance(this)
    // Login hosts whose first segment is "sso" were already taken by the branch above.
    this.host?.startsWith("login") ?: false -> Experience.Login(this)
    else -> {
        Log.e("Uri", "unable to parse uri $this")
        throw LanmeZoUnknownUrlException("unable to parse uri $this")
    }
}

/**
 * Any other variant, such as Login, raises the same exception type.
 */
@Throws(LanmeZoUnknownUrlException::class)
internal fun Uri.toVisualAssistance() =
    (this.toExperience() as? Experience.VisualAssistance) ?:
        throw LanmeZoUnknownUrlException("unable to handle this uri with visual assistance $this")
