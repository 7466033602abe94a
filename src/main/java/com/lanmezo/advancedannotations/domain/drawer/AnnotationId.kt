/*
 * Targets either every annotation or one numbered id; inc gives the next id.
 */
package com.lanmezo.advancedannotations.domain.drawer

sealed class AnnotationId {

    object All : AnnotationId()

    data class Specific(val id: Int) : AnnotationId() {

        fun inc() = Specific(id + 1)
    }
}
