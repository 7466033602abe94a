package com.lanmezo.advancedannotations.domain.parser

import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI.InbandMessageAnnotation
import com.lanmezo.advancedannotations.domain.drawer.AnnotationParameters
import io.reactivex.rxjava3.core.Observable

/** Turns in-band messages into annotation changes and this side's commands into messages. */
interface AdvancedAnnotationsParser {
    fun clear()

    interface In {
        fun parseMessage(message: InbandMessageAnnotation)
    }

    interface Out {
        val annotationParameters: Observable<AnnotationParameters>
        val messageCommands: Observable<InbandMessageAnnotation>
    }
}
