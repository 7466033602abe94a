package ch.zenrizo.joe.fragments.idle_screen

import android.widget.TextView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * J20 through the program's start: the idle screen's recipe banner opens the recipes screen with
 * the recipes that the REST API serves.
 */
class IdleScreenTest : IdleScreenStart() {
    @Test
    fun j20_theRecipeBannerOpensTheRecipesOfTheServer() {
        val god = openHome()
        idleScreen(god)!!.onRecipeBannerClicked()
        assertTrue(start.waitFor { god.findNavController()?.currentDestination?.id == R.id.more_joe_flutter_recipe_destination })
        fun screen() = god.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FlutterRecipesFragment>().firstOrNull { it.view != null }
        fun shown(text: String) = screen()?.let { start.views(it.requireView()) }?.firstOrNull { it is TextView && it.text == text }
        assertTrue(start.waitFor { shown("Strong morning coffee") != null })
        // no machine is connected: the module answers that it does not support the recipe
        shown("Strong morning coffee")!!.performClick()
        assertTrue(start.waitFor { shown("Not supported by this machine") != null })
        shown("Close")!!.performClick()
        assertTrue(start.waitFor { god.findNavController()?.currentDestination?.id == R.id.idle_screen_dest })
    }
}
