/*
 * Describes one list entry by resource ids; the optional click lambda receives a NavController to
 * act on.
 */
package ch.zenrizo.joe.model

import androidx.navigation.NavController

class MoreItemElement(
    val elementTitleResource: Int,
    val elementDescriptionResource: Int?,
    val iconResource: Int?,
    val type: ElementType,
    val elementClickLambda: ((NavController) -> Unit)? = null
)
