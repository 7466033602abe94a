/*
 * Wraps an AdvancedAnnotationsAPI so that delete-all and touch input reach it only when the
 * session role is not ATTENDEE. Pause, resume, layout and standalone-mode calls reach it only when
 * the caller passes an object equal to the current anchor. The anchor is a public mutable field
 * that callers set before using the anchor-gated methods. Selecting a standalone mode also reports
 * the change to the case report repository with the session config.
 */
package com.lanmezo.universal.util

import android.view.View
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper
import com.lanmezo.universal.internal.report.di.caseReportComponent
import com.lanmezo.universal.internal.util.Views
import com.lanmezo.universal.model.Config
import com.lanmezo.universal.model.Session

/**
 * This class prevents AA actions from the attendee to affect the local environement.
 */
internal class AdvancedAnnotationsWrapperImpl(private val advancedAnnotationsAPI: AdvancedAnnotationsAPI,
                                              private val sessionConfig: Config) : AdvancedAnnotationsWrapper {

    override fun enableLocalTouch() {
        advancedAnnotationsAPI.enableLocalTouch()
    }

    override fun disableLocalTouch() {
        advancedAnnotationsAPI.disableLocalTouch()
    }

    /**
     * Starts as null, and every anchor parameter is non-null Any, so pause, resume, layoutOver and
     * selectStandaloneMode do nothing until an anchor is assigned.
     */
    override var anchor: Any? = null

    override fun processDeleteAll() {
        advancedAnnotationsAPI.let {
            if (sessionConfig.role() != Session.Role.ATTENDEE) {
                it.processDeleteAll()
            }
        }
    }

    /**
     * For attendees this returns false without touching the API; for other roles it returns
     * whatever the API's processTouch returns.
     */
    override fun processTouch(touch: AdvancedAnnotationsAPI.Touch, fromView: View): Boolean {
        return advancedAnnotationsAPI.let {
            if (sessionConfig.role() != Session.Role.ATTENDEE) {
                it.processTouch(touch, fromView)
            } else {
                false
            }
        }
    }

    override fun pauseAnnotations(anchor: Any) {
        if (this.anchor == anchor) {
            advancedAnnotationsAPI.pauseAnnotations()
        }
    }

    override fun resumeAnnotations(anchor: Any) {
        if (this.anchor == anchor) {
            advancedAnnotationsAPI.resumeAnnotations()
        }
    }

    override fun layoutOver(anchor: Any, view: View) {
        if (this.anchor == anchor) {
            Views.layoutOver(advancedAnnotationsAPI.container, view)
        }
    }

    override fun selectStandaloneMode(anchor: Any, mode: AdvancedAnnotationsAPI.StandaloneMode) {
        if (this.anchor == anchor) {
            advancedAnnotationsAPI.selectStandaloneMode(mode)
            // Runs after the mode is applied, and only when the anchor matched, so a rejected call
            // is never reported.
            caseReportComponent.caseReportRepository.onAnnotationsModeChanged(sessionConfig)
        }
    }

}
