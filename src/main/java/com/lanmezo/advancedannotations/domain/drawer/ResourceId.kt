package com.lanmezo.advancedannotations.domain.drawer

/** The index of an annotation setting (a drop's picture) in the settings list. */
data class ResourceId(val value: Int)
