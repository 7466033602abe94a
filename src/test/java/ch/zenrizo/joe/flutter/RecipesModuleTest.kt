package ch.zenrizo.joe.flutter

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.machine.StandInMachine

/**
 * J20 from the program's start: the idle screen's recipe banner opens the recipes module
 * (FlutterRecipesFragment on the cached engine); a recipe for a product the machine lacks is
 * refused, a recipe the machine supports starts its production on the machine, which runs to its
 * end.
 */
class RecipesModuleTest : RealStartBase() {
    private fun find(view: View, text: String): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aRecipeFromTheIdleScreensBannerStartsAProduction() {
        val god = start.start()
        start.connectStandIn(overWifiAlone = true)
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        val banner = god.getString(R.string.joe_recipe_banner_btnText)
        fun bannerButton() = start.nodes(god.window.decorView).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == banner } == true
        }?.let { generateSequence(it) { n -> n.parent }.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null } }
        assertTrue(start.waitFor { bannerButton() != null })
        bannerButton()!!.config[SemanticsActions.OnClick].action!!.invoke()

        val root = god.window.decorView
        assertTrue(start.waitFor { find(root, "Iced latte") != null })
        val cups = StandInMachine.counter(0x03)
        find(root, "Iced latte")!!.performClick()
        assertTrue(start.waitFor { find(root, "Not supported by this machine") != null })

        (find(root, "Strong morning coffee") as Button).performClick()
        assertTrue(start.waitFor(30000) { StandInMachine.counter(0x03) == cups + 1 })
    }
}
