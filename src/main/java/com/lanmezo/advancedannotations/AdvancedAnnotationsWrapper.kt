package com.lanmezo.advancedannotations

import android.view.View

/**
 * What the call views do with the advanced annotations: touches, layout over a view and the
 * standalone mode, each only for the view that holds the anchor.
 */
interface AdvancedAnnotationsWrapper {
    var anchor: Any?
    fun enableLocalTouch()
    fun disableLocalTouch()
    fun processDeleteAll()
    fun processTouch(touch: AdvancedAnnotationsAPI.Touch, fromView: View): Boolean
    fun pauseAnnotations(anchor: Any)
    fun resumeAnnotations(anchor: Any)
    fun layoutOver(anchor: Any, view: View)
    fun selectStandaloneMode(anchor: Any, mode: AdvancedAnnotationsAPI.StandaloneMode)
}
