package com.lanmezo.core.experiences

import android.net.Uri

import androidx.fragment.app.Fragment

import com.lanmezo.core.manager
import com.lanmezo.core.mapper.toExperience
import com.lanmezo.core.mapper.toVisualAssistance

/**
 * Public entry point that maps a backend URI to an experience and hands it to the shared manager.
 */
object LanmeZo {

    /**
     * Launch the experience corresponding to the [uri] value send by LanmeZo backend
     *
     * **Exceptions**
     *
     * [LanmeZoUnknownUrlException]
     * if an unknown [uri] is given.
     */
    @JvmOverloads
    @Throws(LanmeZoUnknownUrlException::class)
    fun start(uri: Uri, data: String? = null) = manager.start(uri.toExperience(), data)

    /**
     * Builds the fragment without launching it. It throws the same way as start when the URI maps
     * to no experience.
     */
    @Throws(LanmeZoUnknownUrlException::class)
    fun getExperience(uri: Uri): Fragment? = manager.getExperience(uri.toExperience())

    /**
     * Launch the visual assistance experience corresponding to the [uri] value send by LanmeZo backend
     *
     * **Exceptions**
     *
     * [LanmeZoUnknownUrlException]
     * if an unknown [uri] is given.
     */
    @Throws(LanmeZoUnknownUrlException::class)
    fun startVisualAssistance(uri: Uri) = manager.start(uri.toVisualAssistance())

    /**
     * Availability only means that initVisualAssistanceWrapper returned non-null; the initialiser
     * runs on every check.
     */
    fun isVisualAssistanceAvailable() = initVisualAssistanceWrapper() != null
}
