package com.lanmezo.advancedannotations

import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lanmezo.libraries.network.NetworkConnector
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Annotations in a support call (J37): a touch on the video sends this side's pointer in-band; the
 * other side parses that message and draws it; a delete-all message clears it there; lifting the
 * finger sends the pointer's delete.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvancedAnnotationsAPITest {

    private val sent = mutableListOf<String>()

    private fun api(userId: Long) = AdvancedAnnotationsAPI(
        RuntimeEnvironment.getApplication(),
        Schedulers.trampoline(),
        NetworkConnector(),
        AdvancedAnnotationsAPI.InitialSenderColor("FF0000"),
        { userId },
        { sent += it.message },
        object : AdvancedAnnotationsAPI.StateHandler {},
        AdvancedAnnotationsAPI.AdvancedAnnotationsSettingsUrl(null),
    )

    @Test
    fun touchIsDrawnSentAndDrawnOnTheOtherSide() {
        val video = View(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 640, 480) }
        val local = api(0x2a)
        val remote = api(7)

        local.processTouch(AdvancedAnnotationsAPI.Touch(MotionEvent.ACTION_DOWN, 320f, 120f), video)
        assertEquals(listOf("@2a:0P0.5000,0.2500CFF0000"), sent)

        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation(sent[0]))
        assertEquals(1, remote.container.childCount)
        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation("@2a:*D"))
        assertEquals(0, remote.container.childCount)

        local.processTouch(AdvancedAnnotationsAPI.Touch(MotionEvent.ACTION_UP, 320f, 120f), video)
        assertEquals("@2a:0D", sent.last())
    }

    /** J37: an empty in-band message must be skipped, not end the annotation stream for the call. */
    @Test
    fun emptyMessageDoesNotStopLaterAnnotations() {
        val remote = api(7)

        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation(""))
        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation("@2a:0P0.5000,0.2500CFF0000"))
        assertEquals(1, remote.container.childCount)
    }

    /** J37: a text placed by its own message keeps that place beside its anchor when the anchor then moves. */
    @Test
    fun movedTextFollowsItsAnchorFromWhereItWasPut() {
        val remote = api(7)
        remote.container.layout(0, 0, 1000, 1000)

        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation("@2a:0P0.1000,0.1000T0.3000,0.2000_Hi"))
        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation("@2a:0T0.6000,0.6000_Hi"))
        remote.parseMessage(AdvancedAnnotationsAPI.InbandMessageAnnotation("@2a:0P0.2000,0.2000"))
        val text = (0 until remote.container.childCount).map { remote.container.getChildAt(it) }.filterIsInstance<TextView>().single()
        assertEquals(700f, text.x + text.width / 2f, 1f)
        assertEquals(700f, text.y + text.height / 2f, 1f)
    }
}
