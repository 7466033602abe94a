/*
 * Hosts a screen whose view comes from the superclass, after registering with the injected
 * RecipesModule and signalling that it will show. The action bar is hidden while the view exists:
 * it is hidden in onCreateView and shown again in onDestroyView, so the two calls must stay
 * paired. The safe casts make both a no-op when the activity is not an AppCompatActivity or has no
 * action bar.
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ch.zenrizo.joe.flutter.RecipesModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class FlutterRecipesFragment : Hilt_FlutterRecipesFragment() {

    @Inject
    lateinit var recipesModule : RecipesModule

    val viewmodel by viewModels<FlutterRecipesViewmodel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on each view creation, so a recreated view registers again, and registration
        // always comes before willShow.
        recipesModule.registerFragment(this)
        recipesModule.willShow()

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Touches the lazy view model so it is created before the view is used
        viewmodel.productRepository
        super.onViewCreated(view, savedInstanceState)
    }
}
