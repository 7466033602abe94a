package com.lanmezo.advancedannotations.domain.event

import android.view.View
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.advancedannotations.domain.drawer.AnnotationCommand
import io.reactivex.rxjava3.core.Observable

/** Turns this side's touches into annotation commands, after the drawing mode. */
interface EventInterpreter {

    interface In {
        fun processTouch(touch: AdvancedAnnotationsAPI.Touch, fromView: View)
        fun processDeleteAll()
    }

    interface Out {
        val annotationCommands: Observable<AnnotationCommand>
    }
}
