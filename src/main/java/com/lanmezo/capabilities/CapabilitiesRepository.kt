package com.lanmezo.capabilities

/**
 * The capabilities this device advertises in a call; the call screens report each mode change.
 */
interface CapabilitiesRepository {
    fun register(uidLocal: String?, request: String?)
    fun activateAr()
    fun activateCoBrowsing()
    fun activateCollimator()
    fun activateScreenShare()
    fun activateScreencast()
    fun activateVideo()
    fun backCamera()
    fun cancel()
    fun frontCamera()
    fun pauseVideo()
    fun resumeVideo()
    fun setAdvancedAnnotation(enabled: Boolean)
    fun stopAr()
    fun stopCoBrowsing()
    fun stopCollimator()
    fun stopScreenShare()
    fun stopScreencast()
    fun stopVideo()
}
