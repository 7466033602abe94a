/*
 * Hands a fragment its host activity's default ViewModel factory, looked up anew each time it is
 * invoked.
 */
package ch.zenrizo.joe.fragments.connection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
