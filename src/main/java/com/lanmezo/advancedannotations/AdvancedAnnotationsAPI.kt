package com.lanmezo.advancedannotations

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanmezo.advancedannotations.data.AdvancedAnnotationsRepositoryImpl
import com.lanmezo.advancedannotations.domain.drawer.AnnotationColor
import com.lanmezo.advancedannotations.domain.drawer.AnnotationsDrawer
import com.lanmezo.advancedannotations.domain.drawingmode.DrawingModeSelector
import com.lanmezo.advancedannotations.domain.event.EventInterpreterImpl
import com.lanmezo.advancedannotations.domain.parser.AdvancedAnnotationsParserImpl
import com.lanmezo.advancedannotations.domain.settings.Setting
import com.lanmezo.advancedannotations.domain.settings.SettingsInteractor
import com.lanmezo.advancedannotations.domain.settings.SettingsInteractorImpl
import com.lanmezo.libraries.network.NetworkConnector
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The advanced annotations of one call: the container the annotations are drawn in, the local
 * touch switch, the standalone mode, and the in-band messages exchanged with the other side.
 * Touches go through the interpreter of the selected mode; what it makes is drawn here and, when
 * transmittable, sent as a message; messages from the other side are parsed and drawn. The
 * settings of the drops come from the settings URL or the bundled asset (the network connector
 * offers no HTTP client, so the bundled one is used).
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

    private val color = AnnotationColor(initialSenderColor.color)
    private val modeSelector = DrawingModeSelector(color)
    private var settings: List<Setting> = emptyList()
    private val settingsInteractor = SettingsInteractorImpl(AdvancedAnnotationsRepositoryImpl(null, settingsUrl, context))
    private val interpreter = EventInterpreterImpl(modeSelector, container) { settings }
    private val parser = AdvancedAnnotationsParserImpl(interpreter, senderIdGetter)
    private val drawer = AnnotationsDrawer(container, mainScheduler, color) { settings }
    private val disposables = CompositeDisposable()

    init {
        disposables.add(settingsInteractor.state.observeOn(mainScheduler).subscribe {
            if (it is SettingsInteractor.State.Ready) settings = it.settings
        })
        disposables.add(interpreter.annotationCommands.filter { it.displayed }.subscribe { drawer.draw(it.parameters) })
        disposables.add(parser.annotationParameters.observeOn(mainScheduler).subscribe(drawer::draw))
        disposables.add(parser.messageCommands.subscribe(messageSender::send))
        settingsInteractor.actions.onNext(SettingsInteractor.Start)
        container.addOnLayoutChangeListener { _, l, t, r, b, ol, ot, or, ob ->
            if (r - l != or - ol || b - t != ob - ot) drawer.reloadLayout()
        }
    }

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
        interpreter.processDeleteAll()
        drawer.clear()
    }

    /** A touch is taken only while local touch is on and the annotations are not paused. */
    fun processTouch(touch: Touch, fromView: View): Boolean =
        (localTouchEnabled && !paused && fromView.width > 0 && fromView.height > 0)
            .also { if (it) interpreter.processTouch(touch, fromView) }

    /** An annotation message from the other side of the call. */
    fun parseMessage(message: InbandMessageAnnotation) {
        parser.parseMessage(message)
    }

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
        modeSelector.select(mode)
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
