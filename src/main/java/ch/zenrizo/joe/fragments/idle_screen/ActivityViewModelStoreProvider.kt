/*
 * Hands back the host activity's ViewModelStore; requireActivity throws if the fragment is not
 * attached.
 */
package ch.zenrizo.joe.fragments.idle_screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
