package ch.zenrizo.joe.fragments.more

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import ch.zenrizo.joe.R
import ch.zenrizo.joe.activities.FirstStartActivity
import ch.zenrizo.joe.activities.GodActivity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.hosts.StubServer

/**
 * J36 through the program's start: after the first start, More in the bottom navigation opens the
 * legal texts, and the terms of use open with their text from the documents server.
 */
@RunWith(LegalTextsTest.Runner::class)
@Config(qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegalTextsTest {

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            StubServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var god: ActivityController<GodActivity>

    @After
    fun leave() {
        god.pause()
    }

    private fun waitFor(ms: Long = 15000, done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return done()
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level ->
            level.flatMap { it.children }.takeIf { it.isNotEmpty() }
        }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun node(view: View, text: (String) -> Boolean) = nodes(view).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { text(it.text) } == true
    }

    private fun tap(view: View, text: String) {
        var node = node(view) { it == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun textView(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun legalTextsOpenFromMoreWithTheServersText() {
        val first = Robolectric.buildActivity(FirstStartActivity::class.java).setup().get()
        val accept = app.getString(R.string.joe_termsOfUse_accept)
        assertTrue(waitFor { node(first.window.decorView) { it == accept } != null })
        tap(first.window.decorView, accept)
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity() != null })
        god = Robolectric.buildActivity(GodActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = god.get()
        // the data notice and the permission requests over My machine are closed
        fun dialogs() = activity.supportFragmentManager.fragments
            .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>()
        waitFor(1000) { false }
        while (dialogs().isNotEmpty()) {
            dialogs().forEach { it.dismiss() }
            waitFor(300) { false }
        }

        activity.findViewById<View>(R.id.bottom_nav_more).performClick()
        val legal = app.getString(R.string.joe_more_main_other_legalTexts)
        assertTrue(waitFor { textView(activity.window.decorView, legal) != null })
        (generateSequence(textView(activity.window.decorView, legal)) { it.parent as? View }.first { it.isClickable }).performClick()
        val terms = app.getString(R.string.joe_termsOfUse_Title)
        assertTrue(waitFor { node(activity.window.decorView) { it == terms } != null })
        tap(activity.window.decorView, terms)
        // Compose lays a changed screen out when the window draws its next frame
        fun frame() = activity.window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 1000, android.graphics.Bitmap.Config.ARGB_8888)))
        assertTrue(waitFor { frame(); node(activity.window.decorView) { it.contains("stand-in text takes the place of the terms of use") } != null })
    }
}
