/*
 * Turns each local touch into at most one annotation command and publishes it to subscribers. The
 * mode is read again on every touch. Positions are scaled by the size of the view that got the
 * touch. lastId and initialPosition carry a gesture from one event to the next, so a move or up
 * relies on the id and position that the preceding down stored.
 */
package com.lanmezo.advancedannotations.domain.event

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lanmezo.advancedannotations.AdvancedAnnotationsAPI
import com.lanmezo.advancedannotations.domain.drawer.AnnotationCommand
import com.lanmezo.advancedannotations.domain.drawer.AnnotationId
import com.lanmezo.advancedannotations.domain.drawer.AnnotationPosition
import com.lanmezo.advancedannotations.domain.drawer.AnnotationSenderId
import com.lanmezo.advancedannotations.domain.drawingmode.DrawingModeSelector
import com.lanmezo.advancedannotations.domain.drawingmode.DrawingModeSelector.ModeConfiguration
import com.lanmezo.advancedannotations.domain.settings.Setting
import com.lanmezo.advancedannotations.domain.settings.pointerSetting
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Follows one touch from down to up in the selected mode: the pointer moves and goes when the
 * finger lifts, a line grows point by point, a drop is placed and then sized and turned by the drag.
 * Ids 1 and up name this side's lines and drops (0 is the pointer).
 */
class EventInterpreterImpl(
    private val modeSelector: DrawingModeSelector,
    private val view: ViewGroup,
    private val settings: () -> List<Setting>,
) : EventInterpreter, EventInterpreter.In, EventInterpreter.Out {

    /**
     * A PublishSubject gives subscribers only the commands sent after they subscribe; nothing is
     * replayed.
     */
    private val commands: PublishSubject<AnnotationCommand> = PublishSubject.create()
    override val annotationCommands: Observable<AnnotationCommand> = commands

    private val local = AnnotationSenderId.Local
    /**
     * Starts at 0, the pointer's id, so the first nextId gives 1.
     */
    private var lastId = AnnotationId.Specific(0)
    /**
     * The down position of the current drop, from which moves and up measure the drag; null
     * outside a drop gesture.
     */
    private var initialPosition: AnnotationPosition? = null

    override fun processTouch(touch: AdvancedAnnotationsAPI.Touch, fromView: View) {
        // A touch at x 540 on a 1080-pixel-wide view gives x 0.5.
        val position = AnnotationPosition((touch.x / fromView.width).toDouble(), (touch.y / fromView.height).toDouble())
        val command = when (val mode = modeSelector.mode) {
            is ModeConfiguration.DrivenPointer -> when (touch.action) {
                // Down creates the pointer and move moves it. Any other action, such as up or
                // cancel, deletes id 0, so the pointer lasts only while the finger is down.
                MotionEvent.ACTION_DOWN -> createDrivenPointer(local, position, mode)
                MotionEvent.ACTION_MOVE -> moveDrivenPointer(local, position)
                else -> delete(local, AnnotationId.Specific(0), true)
            }
            is ModeConfiguration.DrivenDraw -> when (touch.action) {
                // Each down starts a new line with a fresh id and moves extend the latest line;
                // other actions emit nothing.
                MotionEvent.ACTION_DOWN -> createDrivenLine(local, nextId(), position, mode)
                MotionEvent.ACTION_MOVE -> addDrivenLinePosition(local, lastId, position, mode)
                else -> null
            }
            is ModeConfiguration.DrivenDrop -> {
                // A resource index missing from the list falls back to the pointer ring's size and
                // hot point.
                val setting = settings().getOrNull(mode.resourceId.value) ?: pointerSetting
                when (touch.action) {
                    MotionEvent.ACTION_DOWN -> createDrivenDrop(local, nextId(), position, mode).also { initialPosition = position }
                    // initialPosition is null if a move arrives without a down in drop mode, for
                    // example after a mode switch in the middle of a gesture.
                    MotionEvent.ACTION_MOVE -> moveDrivenDrop(local, lastId, initialPosition, position, mode, setting, view)
                    else -> completeDrivenDrop(local, lastId, initialPosition, position, mode, setting, view).also { initialPosition = null }
                }
            }
        }
        // Null results, such as up in line mode, are not published.
        command?.let(commands::onNext)
    }

    override fun processDeleteAll() {
        // The sender is Local, so this removes only this side's annotations and keeps the remote
        // side's.
        commands.onNext(delete(local, AnnotationId.All, true))
    }

    /**
     * Advances lastId and returns the new value, so downs give 1, 2, 3 and so on; deleting all
     * does not reset it.
     */
    private fun nextId() = lastId.inc().also { lastId = it }
}
