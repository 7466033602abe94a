package ch.zenrizo.joe.fragments.idle_screen

import android.view.View
import android.widget.TextView
import ch.zenrizo.joe.R
import ch.zenrizo.joe.RealStartBase
import ch.zenrizo.joe.activities.GodActivity
import org.junit.Assert.assertTrue

/** The program's start up to the idle screen (Home), shared by the idle screen's tests. */
abstract class IdleScreenStart : RealStartBase() {

    /** Starts the launcher (accepting the legal texts if shown), opens GodActivity, closes the start dialogs, opens Home. */
    protected fun openHome(): GodActivity {
        val god = start.start()
        god.findViewById<View>(R.id.bottom_nav_home).performClick()
        assertTrue(start.waitFor { idleScreen(god) != null })
        return god
    }

    protected fun idleScreen(god: GodActivity) = god.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<IdleScreenFragment>().firstOrNull { it.view != null }

    protected fun dialog(title: Int) = start.dialogs().firstOrNull {
        it.view?.findViewById<TextView>(R.id.dialogTitle)?.text == start.app.getString(title)
    }
}
