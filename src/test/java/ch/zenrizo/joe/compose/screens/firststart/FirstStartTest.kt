package ch.zenrizo.joe.compose.screens.firststart

import android.app.Application
import ch.zenrizo.joe.AppGraph
import ch.zenrizo.joe.AppGraph.Companion.await
import ch.zenrizo.joe.AppGraph.Companion.settle
import ch.zenrizo.joe.AppGraph.Companion.waitFor
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.api.model.normalLegalDocs
import ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J1: a new user stays on the first-start screen and reads each legal text; accepting them opens
 * GodActivity, and the next start goes there at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirstStartTest {
    private val graph = AppGraph()

    @After
    fun close() = graph.close()

    private fun startedActivity() = shadowOf(graph.app).nextStartedActivity?.component?.className

    @Test
    fun newUserAcceptsTheLegalTextsAndTheNextStartSkipsThem() {
        val firstStart = FirstStartViewModel(graph.app, FirstStartRepository(graph.prefs, graph.documents))
        waitFor { !firstStart.legalTextLoadingFlow.value }
        settle()
        assertNull(startedActivity())

        val legalText = LegalTextViewModel(graph.documents)
        for (document in normalLegalDocs) {
            legalText.currentLegalDocData.value = document
            val text = await { legalText.currentLegalTextFlow.first { !it.isNullOrEmpty() } }!!
            assertTrue(text, !text.trimStart().startsWith("[") && text.isNotBlank())
        }

        firstStart.acceptLegalTexts()
        assertEquals(GodActivity::class.java.name, waitFor { startedActivity() })

        FirstStartViewModel(graph.app, FirstStartRepository(graph.prefs, graph.documents))
        assertEquals(GodActivity::class.java.name, waitFor { startedActivity() })
    }
}
