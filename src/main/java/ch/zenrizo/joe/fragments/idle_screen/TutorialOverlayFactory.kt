/*
 * Each call inflates a fresh tutorial overlay from its layout without a parent. It then attaches a
 * TutorialNextClickListener to the nextButton, so tapping it runs the supplied callback.
 */
package ch.zenrizo.joe.fragments.idle_screen

import android.content.Context
import android.view.View
import ch.zenrizo.joe.R
import ch.zenrizo.joe.views.JOECustomButtonImage

internal class TutorialOverlayFactory(private val onClick: () -> Unit) : (Context) -> View {
    override fun invoke(ctx: Context): View {
        val view = View.inflate(ctx, R.layout.tutorial_overlay, null)
        val nextButton = view.findViewById<JOECustomButtonImage>(R.id.nextButton)
        nextButton.setOnClickListener(TutorialNextClickListener(onClick))
        return view
    }
}
