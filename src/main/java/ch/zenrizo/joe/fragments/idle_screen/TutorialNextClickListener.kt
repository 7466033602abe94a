/*
 * Forwards a view click to the given callback; the clicked view is ignored.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.view.View

internal class TutorialNextClickListener(private val onClick: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = onClick.invoke()
}
