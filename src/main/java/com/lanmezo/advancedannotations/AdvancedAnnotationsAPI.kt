package com.lanmezo.advancedannotations

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanmezo.libraries.network.NetworkConnector
import io.reactivex.rxjava3.core.Scheduler

/**
 * The advanced annotations of one call: the container the annotations are drawn in, the local
 * touch switch, the standalone mode, and the in-band messages exchanged with the other side.
 * The drawing itself (parser, interpreter, drawers under domain/) is not joined here yet.
 */
class AdvancedAnnotationsAPI(
    context: Context,
    private val mainScheduler: Scheduler,
    private val networkConnector: NetworkConnector,
    private val initialSenderColor: InitialSenderColor,
    private val senderIdGetter: SenderIdGetter,
    private val messageSender: MessageSender,
    private val stateHandler: StateHandler,
    private val settingsUrl: AdvancedAnnotationsSettingsUrl,
) {

    /** Where the annotations are drawn; the call screen lays it over the video that holds the anchor. */
    val container: ViewGroup = ConstraintLayout(context)

    private var localTouchEnabled = true
    private var paused = false

    var standaloneMode: StandaloneMode = StandaloneMode.Pointer
        private set

    fun enableLocalTouch() {
        localTouchEnabled = true
    }

    fun disableLocalTouch() {
        localTouchEnabled = false
    }

    /** Removes every annotation on this side. */
    fun processDeleteAll() {
        container.removeAllViews()
    }

    /** A touch is taken only while local touch is on and the annotations are not paused. */
    fun processTouch(touch: Touch, fromView: View): Boolean =
        localTouchEnabled && !paused && fromView.width > 0 && fromView.height > 0

    fun pauseAnnotations() {
        paused = true
        container.visibility = View.INVISIBLE
    }

    fun resumeAnnotations() {
        paused = false
        container.visibility = View.VISIBLE
    }

    fun selectStandaloneMode(mode: StandaloneMode) {
        standaloneMode = mode
    }

    enum class StandaloneMode { Pointer, DrawDrop }

    /** A touch on a view that shows annotations: the MotionEvent action and its position in the view. */
    data class Touch(val action: Int, val x: Float, val y: Float)

    /** One annotation as the data channel carries it. */
    data class InbandMessageAnnotation(val message: String)

    /** Where the annotation settings are fetched from; null selects the bundled ones. */
    data class AdvancedAnnotationsSettingsUrl(val url: String?)

    /** The colour of this side's annotations, hex RGB without '#'. */
    data class InitialSenderColor(val color: String)

    fun interface SenderIdGetter {
        fun getUserId(): Long
    }

    fun interface MessageSender {
        fun send(message: InbandMessageAnnotation)
    }

    /** Told of the annotations' state by the call. */
    interface StateHandler
}
