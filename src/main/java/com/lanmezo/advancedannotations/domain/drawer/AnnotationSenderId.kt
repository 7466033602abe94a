package com.lanmezo.advancedannotations.domain.drawer

sealed class AnnotationSenderId {

    /** This side; serialized with the local user id. */
    object Local : AnnotationSenderId()

    data class Remote(val id: Long) : AnnotationSenderId()
}
