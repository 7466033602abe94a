package com.lanmezo.libraries.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/** Changes this layout's constraints in one set and applies them; children get ids where they have none. */
fun ConstraintLayout.applyConstraints(block: ConstraintSet.() -> Unit) {
    for (i in 0 until childCount) getChildAt(i).let { if (it.id == View.NO_ID) it.id = View.generateViewId() }
    ConstraintSet().also {
        it.clone(this)
        it.block()
        it.applyTo(this)
    }
}

/** Makes the view cover its parent. */
fun ConstraintSet.layoutOver(view: View) {
    constrainWidth(view.id, ConstraintSet.MATCH_CONSTRAINT)
    constrainHeight(view.id, ConstraintSet.MATCH_CONSTRAINT)
    connect(view.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    connect(view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    connect(view.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
}
