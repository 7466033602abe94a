/*
 * Renders a Compose tree inside JoeTheme as this fragment's view, and hides the host GodActivity's
 * toolbar while the fragment is started unless a subclass sets hideToolBar to false. Subclasses
 * override ComposeContent to supply the screen. onStart and onStop work as a pair, so the toolbar
 * hidden on start is shown again on stop.
 */
package ch.zenrizo.joe.compose.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import ch.zenrizo.joe.activities.GodActivity
import ch.zenrizo.joe.compose.theme.JoeTheme

open class ComposeBaseFragment : Fragment() {
    open val hideToolBar: Boolean = true

    @Composable
    open fun ComposeContent() {
        Text("Please override ComposeContent() in your fragment to show composables.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it follows the
            // fragment's view, which can be destroyed while the fragment itself lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JoeTheme {
                    ComposeContent()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // If the host is not a GodActivity, the cast yields null and the toolbar is left alone.
        if (hideToolBar) {
            (activity as? GodActivity)?.changeToolBarVisibility(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Reads hideToolBar again to undo onStart, so the value must stay the same between the two
        // calls.
        if (hideToolBar) {
            (activity as? GodActivity)?.changeToolBarVisibility(true)
        }
    }
}
